package com.cydebex.entity;

import com.lzy.okgo.model.HttpParams;

/**
 * The goods conditions chosen so far, as list parameters.
 */
public class SearchCriteria {
    private final HttpParams Params = new HttpParams();

    public void Set(String Name, int Value) {
        Params.put(Name, Value + "");
    }

    public HttpParams Get() {
        return Params;
    }
}
