/*
 * Holds the one loaded user in static fields and fills them from server JSON. SrcToUserInfo wraps
 * SetUserInfo in an ApiTransfer, so a reply is parsed first and RunNext runs only if the parse
 * succeeded.
 */
package com.cydebex.entity;

import com.cydebex.auxiliary.ApiOutUi;
import com.cydebex.auxiliary.ApiTransfer;
import com.cydebex.frame.PublicClass;

import org.json.JSONObject;

/**
 * All state is static, like GoodsInfo, so the process holds one user at a time. id is -1 until a
 * user is loaded.
 */
public class UserInfo {
    /**
     * Also -1 after a load whose "id" text is no number, since StringToInt maps such text to -1.
     */
    public static int id = -1;
    public static String accountName = "";
    public static String nick_name = "";
    public static String mobile = "";
    public static String qq = "";
    public static String weixin = "";
    public static String email = "";
    public static String user_type = "";
    public static String gradeId = "";
    public static String recommender = "";
    public static String creater = "";
    public static String status = "";
    public static String address_anc = "";
    public static String avatar = "";
    public static String avatarid = "";
    public static String idcard_front = "";
    public static String idcard_front_id = "";
    public static String idcard_back = "";
    public static String idcard_back_id = "";

    /**
     * RunNext runs only after every field has been read.
     */
    public static ApiTransfer SrcToUserInfo(final ApiOutUi RunNext) {
        return new ApiTransfer() {
            @Override
            public boolean OutJSONOSrc(String JSONSrc) throws Exception {
                super.OutJSONOSrc(JSONSrc);
                // The JSONObject is built outside SetUserInfo's try, so text that is not a JSON
                // object throws out of OutJSONOSrc instead of returning false.
                if (SetUserInfo(new JSONObject(JSONSrc))) {
                    // RunNext may be null; the parse still returns true.
                    if (null != RunNext) RunNext.RunNext();
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * getString throws on any missing key; false is returned then.
     */
    public static boolean SetUserInfo(JSONObject GetObject) {
        // Fields are set in order and nothing is rolled back. If "email" is missing, id through
        // weixin hold the new user, email onward keep the old values, and false is returned.
        try {
            id = PublicClass.StringToInt(GetObject.getString("id"));
            accountName = GetObject.getString("accountName");
            nick_name = GetObject.getString("nick_name");
            mobile = GetObject.getString("mobile");
            qq = GetObject.getString("qq");
            weixin = GetObject.getString("weixin");
            email = GetObject.getString("email");
            user_type = GetObject.getString("user_type");
            gradeId = GetObject.getString("gradeId");
            recommender = GetObject.getString("recommender");
            creater = GetObject.getString("creater");
            status = GetObject.getString("status");
            address_anc = GetObject.getString("address_anc");
            avatar = GetObject.getString("avatar");
            avatarid = GetObject.getString("avatarid");
            idcard_front = GetObject.getString("idcard_front");
            idcard_front_id = GetObject.getString("idcard_front_id");
            idcard_back = GetObject.getString("idcard_back");
            idcard_back_id = GetObject.getString("idcard_back_id");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
