package com.cydebex.entity;

import com.lzy.okgo.model.HttpParams;
import com.cydebex.frame.PublicClass;

import org.json.JSONObject;

/**
 * The login the server answered. IdAndToken() gives the parameters that prove it on later calls;
 * their names are taken by no call's own parameters.
 */
public class UserLoginInfo {
    public int UserId = -1;
    public String nickname = "";
    public String token = "";
    public boolean IsLogined = false;

    public boolean SetUserLoginInfo(JSONObject obj) {
        UserId = PublicClass.StringToInt(obj.optString("id"));
        nickname = obj.optString("nick_name");
        token = obj.optString("token");
        IsLogined = UserId > -1 && !token.isEmpty();
        return IsLogined;
    }

    public HttpParams IdAndToken() {
        HttpParams Params = new HttpParams();
        Params.put("loginid", UserId + "");
        Params.put("logintoken", token);
        return Params;
    }
}
