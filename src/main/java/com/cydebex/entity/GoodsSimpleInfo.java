package com.cydebex.entity;

import com.cydebex.frame.PublicClass;

import org.json.JSONObject;

/**
 * One line of a goods list. thumbid is -1 when the goods has no thumb.
 */
public class GoodsSimpleInfo {
    public int id;
    public String title;
    public String price;
    public int thumbid;

    public GoodsSimpleInfo(JSONObject obj) {
        id = PublicClass.StringToInt(obj.optString("id"));
        title = obj.optString("title");
        price = obj.optString("price");
        thumbid = PublicClass.StringToInt(obj.optString("thumbid"));
    }
}
