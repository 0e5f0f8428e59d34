package com.cydebex.entity;

import com.lzy.okgo.model.HttpParams;
import com.cydebex.frame.function;

import java.util.Arrays;

/**
 * The user-side twin of GoodsParams: the fields a user may edit, and the levels a new user may get.
 */
public class UserParams {

    /**
     * Display names, index-aligned with UserUserParamsValue, the wire keys.
     */
    public static final String[] UserUserParamsName = {"昵称", "手机号码", "QQ", "微信", "邮箱", "地址"};
    private static final String[] UserUserParamsValue = {"nick_name", "mobile", "qq", "weixin", "email", "address_anc"};

    public static String UserParamsToValue(String Params) {
        switch (Params) {
            case "nick_name":
                return UserInfo.nick_name;
            case "mobile":
                return UserInfo.mobile;
            case "qq":
                return UserInfo.qq;
            case "weixin":
                return UserInfo.weixin;
            case "email":
                return UserInfo.email;
            case "address_anc":
                return UserInfo.address_anc;
        }
        return "";
    }

    public static void UserParamsSetValue(String Params, String Value) {
        switch (Params) {
            case "nick_name":
                UserInfo.nick_name = Value;
                break;
            case "mobile":
                UserInfo.mobile = Value;
                break;
            case "qq":
                UserInfo.qq = Value;
                break;
            case "weixin":
                UserInfo.weixin = Value;
                break;
            case "email":
                UserInfo.email = Value;
                break;
            case "address_anc":
                UserInfo.address_anc = Value;
                break;
        }
    }

    /**
     * Builds the editor adapter for my own user. Rows come from UserUserParamsName; SetToUpdate
     * sends the row last passed to GetToUiName, then sets the local copy.
     */
    public static final GoodsParams.InfoTo NewEditMyUser(final UserInfo UserInfo_) {
        return new GoodsParams.InfoTo() {
            int Position = -1;

            @Override
            public String[] GetToData() {
                return UserUserParamsName;
            }

            @Override
            public String GetToUiName(int index) {
                Position = index;
                return UserUserParamsName[index];
            }

            @Override
            public String GetToValue(String name) {
                int index = Arrays.asList(UserUserParamsName).indexOf(name);
                return index < 0 ? "" : UserParamsToValue(UserUserParamsValue[index]);
            }

            @Override
            public void SetToUpdate(String value) {
                if (Position > -1 && !value.isEmpty()) {
                    HttpParams Params = new HttpParams();
                    Params.put("id", UserInfo.id + "");
                    Params.put(UserUserParamsValue[Position], value);
                    function.Edit_Params("user", Params, function.API_Type.EditUserInfo);
                    UserParamsSetValue(UserUserParamsValue[Position], value);
                }
            }
        };
    }

    /**************************等级**************************************/

    public static final String[] 买家等级 = {"普通会员", "白银会员", "黄金会员", "钻石会员"};

    public static final String[] 卖家等级 = {"普通商家", "认证商家", "金牌商家"};

    public static interface UserTo {
        /**
         * The levels a buyer, or else a seller, may get.
         */
        String[] GetToData(boolean buyers);

        /**
         * Also records position as the level chosen.
         */
        String GetToUiName(boolean buyers, int position);

        /**
         * The gradeId of the level chosen, 1-based; the first level when the choice is none of
         * this user_type's ("1" buyers, "2" sellers).
         */
        String GetToValue(String user_type);
    }

    public static final UserTo NewUserGet(final UserInfo UserInfo_) {
        return new UserTo() {
            int Position = 0;

            @Override
            public String[] GetToData(boolean buyers) {
                return buyers ? 买家等级 : 卖家等级;
            }

            @Override
            public String GetToUiName(boolean buyers, int position) {
                Position = position;
                return GetToData(buyers)[position];
            }

            @Override
            public String GetToValue(String user_type) {
                int levels = GetToData("1".equals(user_type)).length;
                return (Position < levels ? Position + 1 : 1) + "";
            }
        };
    }
}
