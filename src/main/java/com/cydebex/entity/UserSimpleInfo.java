package com.cydebex.entity;

import com.cydebex.frame.PublicClass;

import org.json.JSONObject;

/**
 * One line of a user list. avatarid is never null: "" when the user has no avatar.
 */
public class UserSimpleInfo {
    public int id;
    public String accountName;
    public String user_type;
    public String gradeId;
    public String status;
    public String mobile;
    public String avatarid;

    public UserSimpleInfo(JSONObject obj) {
        id = PublicClass.StringToInt(obj.optString("id"));
        accountName = obj.optString("accountName");
        user_type = obj.optString("user_type");
        gradeId = obj.optString("gradeId");
        status = obj.optString("status");
        mobile = obj.optString("mobile");
        avatarid = obj.optString("avatarid");
    }
}
