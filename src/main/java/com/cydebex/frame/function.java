/*
 * Wraps a shop server's HTTP API for an Android client: it logs in, fetches and edits users and
 * goods, uploads images, and keeps the results in static fields for the UI to read. Each request
 * builder returns an object whose override sends one OkGo POST, and ToJSONOSrc handles every
 * reply. ToJSONOSrc checks the reply's code, passes the payload to an ApiTransfer that parses it
 * or starts the next request, and then calls ShowRunMes. ShowRunMes pushes the cached result to
 * the page in SendMsg_ and to the one-shot receiver in SendCallInfo. Login must succeed first: it
 * fills MyLoginInfo and rebuilds OkGo's common id and token parameters, and later requests rely on
 * them.
 */
package com.cydebex.frame;

import android.app.Application;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.cydebex.auxiliary.ApiInParameter;
import com.cydebex.auxiliary.ApiOutUi;
import com.cydebex.auxiliary.ApiPage;
import com.cydebex.auxiliary.ApiTransfer;
import com.cydebex.auxiliary.ExecutionNotice;
import com.cydebex.auxiliary.YesOrNo;
import com.cydebex.entity.GoodsInfo;
import com.cydebex.entity.GoodsSimpleInfo;
import com.cydebex.entity.ImageInfo;
import com.cydebex.entity.UserInfo;
import com.cydebex.entity.UserLoginInfo;
import com.cydebex.entity.UserSimpleInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class function {
    /**
     * Names of the reply fields that ToJSONOSrc switches on; the chosen name decides whether the
     * payload is parsed, shown as a count or read as a new id.
     */
    public class Data_Type {
        public static final String GetJsonObj = "obj";
        public static final String GetJsonList = "list";
        public static final String NewInfoID = "newid";
        public static final String NewImageID = "imageid";
    }

    /**
     * Says which cached list a parsed user-list reply also goes into; First, Second and Third fill
     * the tier lists, while Whole and Other fill only NewUserList.
     */
    public enum UserListType {
        First,
        Second,
        Third,
        Whole,
        Other
    }

    /**
     * Shared by every user-list reply: SrcToUserList sets it on each parse and ShowRunMes reads it
     * afterwards, so the last parsed reply decides which list is sent.
     */
    public static UserListType UL_T = UserListType.Other;

    /**
     * Tags each request so that ToJSONOSrc can keep login replies out of the log and ShowRunMes
     * can choose the follow-up step; types with no case in ShowRunMes get no follow-up.
     */
    public enum API_Type {
        UserLogin,
        BindUserAvatar,
        BindUserSFZZM,
        BindUserSFZBM,
        AddUserInfo,
        EditUserInfo,
        GetUserInfo,
        GetUserList,
        AddGoodsInfo,
        EditGoodsInfo,
        GetGoodsInfo,
        GetGoodsList,
        AddGoodsImageInfo,
        GetGoodsImageList,
        BindGoodsAvatar,
        BindGoodsDetails,
        UploadPictures,
        API_Other
    }

    protected static final String ImgIP = "http://shop.example";
    /**
     * Prefix for image URLs; GetNewGoodsListImages appends a thumbnail id and, optionally, size
     * parameters.
     */
    protected static final String ImgID = ImgIP + "/api/imageview.aspx?imgid=";
    /**
     * Overwritten by the interceptor after every response, so it only ever holds the latest one.
     */
    protected static String ResponseSrc = "";
    protected static Application APP = null;

    /**
     * Null until the first login reply is parsed; several methods below read UserId or IdAndToken
     * from it without a null check, so they need a finished login.
     */
    protected static UserLoginInfo MyLoginInfo = null;
    public static UserLoginInfo MyLoginInfo() {
        return MyLoginInfo;
    }

    protected static UserInfo MyUserInfo = null;
    public static UserInfo MyUserInfo() {
        return MyUserInfo;
    }

    protected static GoodsInfo NewGoodsInfo = null;
    public static GoodsInfo NewGoodsInfo() {
        return NewGoodsInfo;
    }

    /**
     * The page that receives results and status text; when it is null the Send* methods and
     * ShowMessageBox skip the page output.
     */
    protected static ApiPage SendMsg_ = null;
    /**
     * A one-shot receiver: each Send* method delivers to it and then sets it to null, so it gets
     * only the next result of any kind.
     */
    protected static ApiOutUi SendCallInfo = null;
    protected static ExecutionNotice CallPerson = null;
    /**
     * Replaced in place by SrcToGoodsList each time a goods list is parsed.
     */
    protected static ArrayList<GoodsSimpleInfo> NewGoodsList = null;

    /**
     * 获取宽高对应的 图片URL 集合。
     *
     * @param Width  图片的宽度。
     * @param Height 图片的高度。
     * @return Images 宽高对应的 图片URL 集合。
     */
    public static String[] GetNewGoodsListImages(int Width, int Height) {
        // Skips goods whose thumbid is below zero and returns null, not an empty array, when the
        // list holds nothing. Example: thumbid 7 with Width 200 and Height 100 gives ImgID +
        // "7&w=200&h=100".
        String[] Images = null;

        List<String> IMG = new ArrayList<String>();

        if (NewGoodsList.size() > 0) {
            for (GoodsSimpleInfo GSI : NewGoodsList) {
                if(GSI.thumbid > -1)
                    IMG.add(ImgID + GSI.thumbid + "&w=" + Width + "&h=" + Height);
            }

            Images = IMG.toArray(new String[IMG.size()]);
        }

        return Images;
    }

    /**
     * 获取原始尺寸 图片URL 集合。
     *
     * @return Images 图片URL 集合。
     */
    public static String[] GetNewGoodsListImages() {
        // Same filter as the sized version, but only the id is appended, and it also returns null
        // for an empty list.
        String[] Images = null;

        List<String> IMG = new ArrayList<String>();

        if (NewGoodsList.size() > 0) {
            for (GoodsSimpleInfo GSI : NewGoodsList) {
                if(GSI.thumbid > -1)
                    IMG.add(ImgID + GSI.thumbid);
            }
            Images = IMG.toArray(new String[IMG.size()]);
        }

        return Images;
    }

    /**
     * Holds the users of the most recently parsed user-list reply of any type; SrcToUserList
     * clears it at the start of each parse.
     */
    public static ArrayList<UserSimpleInfo> NewUserList = null;

    /**
     * The three tiers act as caches: first-tier users have the logged-in user as creater and
     * recommender, second-tier users have a first-tier user, and third-tier users have a
     * second-tier user; the Get_My*UserList_ methods send a request only while a tier is empty.
     */
    public static ArrayList<UserSimpleInfo> MyFirstUsers = new ArrayList<UserSimpleInfo>();
    public static ArrayList<UserSimpleInfo> MySecondUsers = new ArrayList<UserSimpleInfo>();
    public static ArrayList<UserSimpleInfo> MyThirdUsers = new ArrayList<UserSimpleInfo>();

    /**
     * Both the page and the one-shot receiver may get the same list; clearing SendCallInfo
     * afterwards means a later result never reaches the old receiver.
     */
    protected static void SendUserList(ArrayList<UserSimpleInfo> UserList) {
        if (SendMsg_ != null) {
            SendMsg_.GetOutUi().OutUserList(UserList);
            SendMsg_.ShowMes("共获取到用户：" + UserList.size() + " 项信息。。。");
        }

        if (SendCallInfo != null) {
            SendCallInfo.OutUserList(UserList);
            SendCallInfo = null;
        }
    }

    /**
     * Hands out the cached list at once with no request, so it may be null or stale.
     */
    public static void GetUserList(ApiOutUi GetUserList) {
        if (GetUserList != null)
            GetUserList.OutUserList(NewUserList);
    }

    protected static void SendGoodsList(ArrayList<GoodsSimpleInfo> GoodsList) {
        if (SendMsg_ != null) {
            SendMsg_.GetOutUi().OutGoodsList(GoodsList);
            SendMsg_.ShowMes("共获取到商品：" + GoodsList.size() + " 项信息。。。");
        }

        if (SendCallInfo != null) {
            SendCallInfo.OutGoodsList(GoodsList);
            SendCallInfo = null;
        }
    }

    public static void GetGoodsList(ApiOutUi GetGoodsList) {
        if (GetGoodsList != null)
            GetGoodsList.OutGoodsList(NewGoodsList);
    }

    protected static void SendGoodsImageList(ArrayList<ImageInfo> goodsImageList) {
        if (SendMsg_ != null) {
            SendMsg_.GetOutUi().OutGoodsImageList(goodsImageList);
            SendMsg_.ShowMes("商品图片：" + goodsImageList.size() + " 项信息。。。");
        }

        if (SendCallInfo != null) {
            SendCallInfo.OutGoodsImageList(goodsImageList);
            SendCallInfo = null;
        }
    }

    /**
     * Gives out the image list held by NewGoodsInfo without a request; run GetGoodsImageList first
     * to fill it.
     */
    public static void GetGoodsImageList(ApiOutUi GetGoodsList) {
        if (GetGoodsList != null)
            GetGoodsList.OutGoodsImageList(NewGoodsInfo.GoodsImageList);
    }

    /**
     * Like the other Send* methods: the page gets the data and a status line, then the one-shot
     * receiver gets it once.
     */
    protected static void SendGoodsCompleteInfo(GoodsInfo goodsInfo) {
        if (SendMsg_ != null) {
            SendMsg_.GetOutUi().OutGoodsInfo(goodsInfo);
            SendMsg_.ShowMes("获取商品：" + GoodsInfo.title + " 信息成功。。。");
        }

        if (SendCallInfo != null) {
            SendCallInfo.OutGoodsInfo(goodsInfo);
            SendCallInfo = null;
        }
    }

    public static void GetGoodsCompleteInfo(ApiOutUi GetGoodsInfo) {
        if (GetGoodsInfo != null)
            GetGoodsInfo.OutGoodsInfo(NewGoodsInfo);
    }

    protected static void SendUserCompleteInfo(UserInfo userInfo) {
        if (SendMsg_ != null) {
            SendMsg_.GetOutUi().OutUserInfo(userInfo);
            SendMsg_.ShowMes("获取用户：" + UserInfo.accountName + " 信息成功。。。");
        }

        if (SendCallInfo != null) {
            SendCallInfo.OutUserInfo(userInfo);
            SendCallInfo = null;
        }
    }

    public static void GetUserCompleteInfo(ApiOutUi GetUserInfo) {
        if (GetUserInfo != null)
            GetUserInfo.OutUserInfo(MyUserInfo);
    }

    /**
     * The status line uses the nickname from the login reply, so userInfo must not be null while a
     * page is set.
     */
    protected static void SendUserLoginInfo(UserLoginInfo userInfo) {
        if (SendMsg_ != null) {
            SendMsg_.GetOutUi().OutUserLoginInfo(userInfo);
            SendMsg_.ShowMes("获取用户：" + userInfo.nickname + " 登陆成功。。。");
        }

        if (SendCallInfo != null) {
            SendCallInfo.OutUserLoginInfo(userInfo);
            SendCallInfo = null;
        }
    }

    public static void GetUserLoginInfo(ApiOutUi GetUserInfo) {
        if (GetUserInfo != null)
            GetUserInfo.OutUserLoginInfo(MyLoginInfo);
    }


    /**
     * Uses UserListType.Other, so the reply fills only NewUserList, and ShowRunMes's default
     * branch sends it right away.
     */
    protected static void Get_UserList(HttpParams Params) {
        Get_List(SrcToUserList(UserListType.Other), API_Type.GetUserList).OutParamsEditInfo("user", Params);
    }

    /**
     * Clears the first tier before the reply appends to it. Both filters use the logged-in user's
     * id, so MyLoginInfo must be set. The counter is not set here, because the First branch in
     * ShowRunMes sends without checking it.
     */
    private static void Get_MyFirstUserList() {
        MyFirstUsers.clear();

        HttpParams Params = new HttpParams();
        Params.put("creater", MyLoginInfo.UserId + "");
        Params.put("recommender", MyLoginInfo.UserId + "");
        Get_List(SrcToUserList(UserListType.First), API_Type.GetUserList).OutParamsEditInfo("user", Params);
    }

    /**
     * Sends one request per first-tier user and sets GetUserListNumber to how many replies are
     * still due. Example: three first-tier users set it to 3, each parsed reply lowers it, and
     * only the third reply, at 0, makes ShowRunMes send MySecondUsers. With no first-tier users,
     * nothing is sent.
     */
    private static void Get_MySecondUserList() {
        if (MyFirstUsers.size() > 0) {
            MySecondUsers.clear();

            GetUserListNumber = MyFirstUsers.size();

            for (int i = 0; i < MyFirstUsers.size(); i++) {
                HttpParams Params = new HttpParams();
                Params.put("creater", MyFirstUsers.get(i).id + "");
                Params.put("recommender", MyFirstUsers.get(i).id + "");
                Get_List(SrcToUserList(UserListType.Second), API_Type.GetUserList).OutParamsEditInfo("user", Params);
            }
        }
    }

    /**
     * Works like the second tier, one request per second-tier user, and it needs MySecondUsers to
     * be loaded first.
     */
    private static void Get_MyThirdUserList() {
        if (MySecondUsers.size() > 0) {
            MyThirdUsers.clear();

            GetUserListNumber = MySecondUsers.size();

            for (int i = 0; i < MySecondUsers.size(); i++) {
                HttpParams Params = new HttpParams();
                Params.put("creater", MySecondUsers.get(i).id + "");
                Params.put("recommender", MySecondUsers.get(i).id + "");
                Get_List(SrcToUserList(UserListType.Third), API_Type.GetUserList).OutParamsEditInfo("user", Params);
            }
        }
    }

    /**
     * Counts the tier replies still due; SrcToUserList lowers it on each parse, and ShowRunMes
     * waits for it to drop below 1 before sending the second or third tier.
     */
    protected static int GetUserListNumber = 0;

    /**
     * Sends the cached tier if it has entries and asks the server otherwise; an empty server
     * result is asked for again on the next call.
     */
    protected static void Get_MyFirstUserList_() {
        if (MyFirstUsers.size() < 1)
            Get_MyFirstUserList();
        else
            SendUserList(MyFirstUsers);
    }

    /**
     * The request path does nothing until MyFirstUsers has entries, so the first tier must be
     * loaded before this one.
     */
    protected static void Get_MySecondUserList_() {
        if (MySecondUsers.size() < 1)
            Get_MySecondUserList();
        else
            SendUserList(MySecondUsers);
    }

    protected static void Get_MyThirdUserList_() {
        if (MyThirdUsers.size() < 1)
            Get_MyThirdUserList();
        else
            SendUserList(MyThirdUsers);
    }

    /**
     * Merges only what is already cached, with no requests, so tiers not yet loaded add nothing.
     * It builds a new list on each call, so the tier lists themselves are never changed.
     */
    protected static void Get_MyAllChildUser_() {
        ArrayList<UserSimpleInfo> MyAllUsersList = new ArrayList<UserSimpleInfo>();

        if (MyFirstUsers.size() > 0)
            MyAllUsersList.addAll(MyFirstUsers);
        if (MySecondUsers.size() > 0)
            MyAllUsersList.addAll(MySecondUsers);
        if (MyThirdUsers.size() > 0)
            MyAllUsersList.addAll(MyThirdUsers);

        SendUserList(MyAllUsersList);
    }

    /**
     * 输出 HTTP 请求参数。
     *
     * @param PR 用于获取各种参数的请求。
     */
    private static void OutputHttpParams(PostRequest PR) {
        // Logs the URL and the URL-parameter map of the request before it is sent; the login
        // request never passes through here.
        String Src = PR.getUrl() + "\r\n" + PR.getParams().urlParamsMap.toString();
        Log.d("ApiSend", Src);
    }

    /**
     * 输出 HTTP 请求参数。
     *
     * @param JSON 字符串。
     */
    private static void OutputHttpParams(String JSON) {
        Log.d("ApiSend", JSON);
    }

    /**
     * 初始化 OkGo 框架。
     *
     * @param PublicParams 公共的 Id 和 token 信息。
     */
    protected static void OkGoInit(HttpParams PublicParams) {
        // Sets up the global OkGo instance: 60-second timeouts, no cache, 3 retries, persistent
        // cookies and the given common parameters. AnalysisLoginInfo calls it after each login so
        // that later requests carry the id and token. Any exception is printed and not rethrown.
        try {
            OkGo.getInstance().debug("OkGo", Level.INFO, true)
                    .setConnectTimeout(60000L)
                    .setReadTimeOut(60000L)
                    .setWriteTimeOut(60000L)
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(-1L)
                    .setRetryCount(3)
                    .setCookieStore(new PersistentCookieStore())
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Proceeds first so that the response exists before the chain's text
                            // is stored in ResponseSrc.
                            Response R = chain.proceed(chain.request());

                            ResponseSrc = chain.toString();
                            return R;
                        }
                    })
                    .addCommonParams(PublicParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示提示信息。
     *
     * @param mes 要显示的完整信息。
     */
    private static void ShowMessageBox(String mes) {
        if (SendMsg_ != null) {
                SendMsg_.ShowMes(mes);
        }
    }

    /**
     * @param ErrorCode 错误代码。
     * @param msg       提示信息。
     */
    private static void ShowErrorMes_(int ErrorCode, String msg) {
        // Turns a non-zero server code into a readable prefix followed by the server's message;
        // codes not listed here get a generic prefix with the code appended so they can still be
        // told apart.
        switch (ErrorCode) {
            case 101:
                ShowMessageBox("权限不足。\r\n" + msg);
                break;
            case 102:
                ShowMessageBox("登录用户信息验证失败。\r\n" + msg);
                break;
            case 10000:
                ShowMessageBox("密码验证不正确。\r\n" + msg);
                break;
            case 10001:
                ShowMessageBox("账户已经删除。\r\n" + msg);
                break;
            case 10002:
                ShowMessageBox("被禁止登录。\r\n" + msg);
                break;
            case 10003:
                ShowMessageBox("账户不存在。\r\n" + msg);
                break;
            case 10004:
                ShowMessageBox("账户名或者密码为空。\r\n" + msg);
                break;
            case 10100:
                ShowMessageBox("必填属性没有填写完整。\r\n" + msg);
                break;
            case 10101:
                ShowMessageBox("Accountname已经存在。\r\n" + msg);
                break;
            case 10102:
                ShowMessageBox("推荐人账户不存在。\r\n" + msg);
                break;
            case 10200:
                ShowMessageBox("参数id无效。\r\n" + msg);
                break;
            default:
                ShowMessageBox("未知错误。\r\n" + msg + "\r\nErrorCode" + ErrorCode);
                break;
        }
    }

    /**
     * Builds a transfer whose ToNewID(goodsId) posts the id to the goods-image list endpoint; the
     * reply's list field is passed to OUT for parsing.
     */
    private static ApiTransfer GetGoodsImageList(final ApiTransfer OUT) {
        return new ApiTransfer() {
            @Override
            public void ToNewID(int GoodsID) {
                super.ToNewID(GoodsID);
                PostRequest postRequest = OkGo.<String>post("http://shop.example/api/goodsimage/list.ashx");
                postRequest.tag(this);

                postRequest.params("goodsid", GoodsID);

                OutputHttpParams(postRequest);
                postRequest.execute(ToJSONOSrc(OUT, Data_Type.GetJsonList, API_Type.GetGoodsImageList));
            }
        };
    }

    protected static void GetGoodsImageList(int GoodsID, ApiTransfer SrcToImageList) {
        // Empties the old images first so the new goods' images are not added after a previous
        // goods item's.
        if (NewGoodsInfo.GoodsImageList != null && NewGoodsInfo.GoodsImageList.size() > 0) {
            NewGoodsInfo.GoodsImageList.clear();
        }

        GetGoodsImageList(SrcToImageList).ToNewID(GoodsID);
    }

    /**
     * A null list means the images were never fetched, so they are requested if a goods id is
     * known; a non-empty list is sent from cache, and an empty non-null list sends nothing.
     */
    protected static void GetGoodsImageList() {
        if(NewGoodsInfo.GoodsImageList == null) {
            if(GoodsInfo.id > -1) {
                GetGoodsImageList(NewGoodsInfo.SrcToImageList()).ToNewID(GoodsInfo.id);
            }
            else if(SendMsg_ != null) {
                SendMsg_.ShowMes("尚未获取产品信息 Goods ID：" + GoodsInfo.id);
            }
        }
        else if(NewGoodsInfo.GoodsImageList.size() > 0){
            SendGoodsImageList(NewGoodsInfo.GoodsImageList);
        }
    }


    /**
     * Posts the parameters to Keyword + "/add.ashx"; the newid field of the reply goes to
     * GetNewID.ToNewID, which lets a caller add follow-up work such as image uploads.
     */
    private static ApiInParameter AddInfo(final ApiTransfer GetNewID, final API_Type APITYPE) {
        return new ApiInParameter() {
            @Override
            public void OutParamsEditInfo(String Keyword, HttpParams msg) {
                super.OutParamsEditInfo(Keyword, msg);
                String UrlPathFile = "http://shop.example/api/" + Keyword + "/add.ashx";
                PostRequest postRequest = OkGo.<String>post(UrlPathFile);
                postRequest.tag(this);

                postRequest.params(msg);

                OutputHttpParams(postRequest);
                postRequest.execute(ToJSONOSrc(GetNewID, Data_Type.NewInfoID, APITYPE));
            }
        };
    }

    protected static void UserInfo_Add(HttpParams NewUserInfo, ApiTransfer GetNewID) {
        AddInfo(GetNewID, API_Type.AddUserInfo).OutParamsEditInfo("user", NewUserInfo);
    }

    /**
     * AddThumbnail receives the new goods id, for example the transfer from
     * UploadImageToGoodsThumbnail, which then uploads and binds the images.
     */
    protected static void GoodsInfo_Add(HttpParams NewGoodsInfo, final ApiTransfer AddThumbnail) {
        AddInfo(AddThumbnail, API_Type.AddGoodsInfo).OutParamsEditInfo("goods", NewGoodsInfo);
    }

    /**
     * Posts only the id to Keyword + "/get.ashx" and passes the obj field to OUT; if OUT reports a
     * successful parse, ShowRunMes runs for CommandType.
     */
    private static ApiInParameter GetInfo(final ApiTransfer OUT, final API_Type CommandType) {
        return new ApiInParameter() {
            @Override
            public void GetInfo(String Keyword, int ID) {
                super.GetInfo(Keyword, ID);
                String UrlPathFile = "http://shop.example/api/" + Keyword + "/get.ashx";
                PostRequest postRequest = OkGo.<String>post(UrlPathFile);
                postRequest.tag(this);

                postRequest.params("id", ID + "");

                OutputHttpParams(postRequest);
                postRequest.execute(ToJSONOSrc(OUT, Data_Type.GetJsonObj, CommandType));
            }
        };
    }

    /**
     * An id of -1 marks user info not yet loaded, so it is fetched for the logged-in user;
     * otherwise the cached info is sent. MyUserInfo and MyLoginInfo must both be set.
     */
    protected static void GetMyUserInfo() {
        if (MyUserInfo.id == -1)
            GetInfo(UserInfo.SrcToUserInfo(null), API_Type.GetUserInfo).GetInfo("user", MyLoginInfo.UserId);
        else
            SendUserCompleteInfo(MyUserInfo);
    }

    /**
     * Negative ids are refused before any request, and the refusal shows on the page if one is
     * set.
     */
    protected static void GetNewUserInfo(int ID, ApiTransfer SrcToUserInfo) {

        if (ID > -1)
           GetInfo(SrcToUserInfo, API_Type.GetUserInfo).GetInfo("user", ID);
        else if (SendMsg_ != null)
            SendMsg_.ShowMes("请求 ID 不合法: 【 " + ID + " 】。。。");
    }

    /**
     * The shared reply handler. An empty body is ignored, a non-zero code goes to ShowErrorMes_,
     * and a zero code is dispatched by JsonName. Any exception, from a missing field, bad JSON or
     * a throwing transfer, is printed and swallowed, so neither the page nor the transfer hears
     * about it.
     */
    protected static StringCallback ToJSONOSrc(final ApiTransfer OUTJSONObject_, final String JsonName, final API_Type CommandType) {
        return new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (!s.isEmpty()) {
                    try {
                        JSONObject JsonObj = new JSONObject(s);
                        if (JsonObj != null) {
                            // 登录的回答含有令牌，不输出到日志。
                            if (CommandType != API_Type.UserLogin)
                                OutputHttpParams(JsonObj.toString());

                            // getInt and getString throw if code or message is missing, which
                            // sends the reply to the catch below.
                            int ERRORCODE = JsonObj.getInt("code");
                            String ERRORMESSAGE = JsonObj.getString("message");

                            if (ERRORCODE == 0) {
                                switch (JsonName) {
                                    case Data_Type.GetJsonObj:
                                    case Data_Type.GetJsonList:

                                        // The field's text is passed to the transfer to parse; an
                                        // empty value or a null transfer skips both the parse and
                                        // ShowRunMes.
                                        String DataSrc = JsonObj.getString(JsonName);
                                        if (!DataSrc.isEmpty()) {
                                            if (OUTJSONObject_ != null) {

                                                if (OUTJSONObject_.OutJSONOSrc(DataSrc))
                                                    function.ShowRunMes(CommandType);

                                            }
                                        }
                                        break;
                                    case "nums":
                                        // Edit replies land here; the count is only shown on the
                                        // page, and no transfer is called.
                                        int NUMS = JsonObj.getInt(JsonName);

                                        SendMsg_.ShowMes("设置信息： NUMS：" + NUMS);

                                        break;
                                    case Data_Type.NewImageID:
                                        // Upload replies give the stored image's id and URL; the
                                        // transfer uses them to bind the image to a record.
                                        int ImgID = JsonObj.getInt(JsonName);
                                        String URL = JsonObj.getString("url");

                                        if (OUTJSONObject_ != null)
                                            OUTJSONObject_.OutNewIdAndUrl(ImgID, URL);

                                        SendMsg_.ShowMes("上传图片： ImageID：" + ImgID + " ImageUrl：" + URL);
                                        break;
                                    case Data_Type.NewInfoID:
                                        // Add replies give the new record's id, and the transfer
                                        // may start dependent requests with it.
                                        int NEWID = JsonObj.getInt(JsonName);

                                        if (SendMsg_ != null)
                                            SendMsg_.ShowMes("创建信息： NewID：" + NEWID);

                                        if (OUTJSONObject_ != null)
                                            OUTJSONObject_.ToNewID(NEWID);

                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                ShowErrorMes_(ERRORCODE, ERRORMESSAGE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Parses into NewGoodsInfo itself, so after a successful parse ShowRunMes sends the goods info
     * and then asks for its image list.
     */
    protected static void GetNewGoodsInfo(int ID) {


        if (ID > -1)
            GetInfo(NewGoodsInfo.SrcToGoodsInfo(null), API_Type.GetGoodsInfo).GetInfo("goods", ID);
        else if (SendMsg_ != null)
            SendMsg_.ShowMes("请求 ID 不合法:  【 " + ID + " 】。。。");
    }

    /**
     * The same as the overload above, but the caller supplies the parser.
     */
    public static void GetNewGoodsInfo(int ID, ApiTransfer SrcToGoodsInfo) {
        if (ID > -1)
            GetInfo(SrcToGoodsInfo, API_Type.GetGoodsInfo).GetInfo("goods", ID);
        else if (SendMsg_ != null)
            SendMsg_.ShowMes("请求 ID 不合法: 【 " + ID + " 】。。。");
    }

    /**
     * Parses the login obj into MyLoginInfo, creating it on first use. When SetUserLoginInfo
     * accepts it, OkGo is rebuilt with the new id and token, O and E are told of the success, and
     * true is returned so that ShowRunMes sends the login info and loads the user. Every other
     * path, including exceptions, reports failure and returns false.
     */
    protected static ApiTransfer AnalysisLoginInfo(final ApiOutUi O, final YesOrNo E) {
        return new ApiTransfer() {
            @Override
            public boolean OutJSONOSrc(String JSONSrc) throws Exception {
                super.OutJSONOSrc(JSONSrc);
                try {
                    JSONObject obj = new JSONObject(JSONSrc);
                    if (obj != null) {
                        if (MyLoginInfo == null)
                            MyLoginInfo = new UserLoginInfo();

                        if (MyLoginInfo.SetUserLoginInfo(obj)) {

                            OkGoInit(MyLoginInfo.IdAndToken());

                            if (O != null)
                                O.OutLoginIsLogined(true);
                            if (E != null)
                                E.Yes();
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (O != null)
                    O.OutLoginIsLogined(false);
                if (E != null)
                    E.No();
                return false;
            }
        };
    }

    /**
     * Posts the user name and password; the reply goes through AnalysisLoginInfo, whose result
     * decides the login follow-up.
     */
    protected static ApiInParameter Login(final ApiOutUi login, final YesOrNo E) {
        return new ApiInParameter() {
            @Override
            public void Login(String UserName, String Password) {
                super.Login(UserName, Password);
                String url = "http://shop.example/api/login.ashx";
                PostRequest postRequest = OkGo.<String>post(url);
                postRequest.tag(this);

                postRequest.params("username", UserName);
                postRequest.params("password", Password);

                // 请求中含有密码，不输出到日志。
                postRequest.execute(ToJSONOSrc(AnalysisLoginInfo(login, E), Data_Type.GetJsonObj, API_Type.UserLogin));
            }
        };
    }

    /**
     * Sends only after a successful login; otherwise nothing is sent and the one-shot receiver
     * keeps waiting.
     */
    protected static void GetMyUserLoginInfo() {
        if (MyLoginInfo != null && MyLoginInfo.IsLogined)
            SendUserLoginInfo(MyLoginInfo);
    }

    /**
     * 准备修改信息。
     */
    protected static ApiInParameter ParamsInfo_Edit(final API_Type APITYPE) {
        // Posts the parameters to Keyword + "/edit.ashx"; the reply is read as "nums" with no
        // transfer, so only the changed count is shown.
        return new ApiInParameter() {
            @Override
            public void OutParamsEditInfo(String Keyword, HttpParams Params) {
                super.OutParamsEditInfo(Keyword, Params);
                String UrlPathFile = "http://shop.example/api/" + Keyword + "/edit.ashx";
                PostRequest postRequest = OkGo.<String>post(UrlPathFile);
                postRequest.tag(this);

                postRequest.params(Params);

                OutputHttpParams(postRequest);
                postRequest.execute(ToJSONOSrc(null, "nums", APITYPE));
            }
        };
    }

    /**
     * Keyword comes from Name, so for example "user" sends the request to the user edit endpoint.
     */
    public static void Edit_Params(String Name, HttpParams Params, API_Type TYPE) {
        ParamsInfo_Edit(TYPE).OutParamsEditInfo(Name, Params);
    }

    /**
     * 获取列表。
     *
     * @param OUT       用于获取 List 列表。
     * @param CommandType 请求的接口类型。
     */
    protected static ApiInParameter Get_List(final ApiTransfer OUT, final API_Type CommandType) {
        // Posts to Keyword + "/list.ashx"; with null Params no filters are sent, and the list
        // field of the reply goes to OUT.
        return new ApiInParameter() {
            @Override
            public void OutParamsEditInfo(String Keyword, final HttpParams Params) {
                super.OutParamsEditInfo(Keyword, Params);
                String UrlPathFile = "http://shop.example/api/" + Keyword + "/list.ashx";
                PostRequest postRequest = OkGo.<String>post(UrlPathFile);
                postRequest.tag(this);

                // 添加要查询的关键字。
                if (Params != null)
                    postRequest.params(Params);

                OutputHttpParams(postRequest);
                postRequest.execute(ToJSONOSrc(OUT, Data_Type.GetJsonList, CommandType));
            }
        };
    }

    /**
     * The counter is lowered and UL_T is set before parsing, so a reply that fails to parse still
     * counts as arrived. NewUserList is cleared on each reply, but the tier lists are only
     * appended to, because the Get_My*UserList methods clear them once before their batch.
     * Example: two second-tier replies with 2 and 3 users leave MySecondUsers holding 5.
     */
    protected static ApiTransfer SrcToUserList(final UserListType ListType) {
        return new ApiTransfer() {
            @Override
            public boolean OutJSONOSrc(String JSONSrc) throws Exception {
                super.OutJSONOSrc(JSONSrc);
                UL_T = ListType;
                GetUserListNumber--;
                try {
                    JSONArray GetArray = new JSONArray(JSONSrc);
                    if (GetArray == null) return false;
                    if (NewUserList == null)
                        NewUserList = new ArrayList<UserSimpleInfo>();
                    else
                        NewUserList.clear();

                    for (int i = 0; i < GetArray.length(); i++) {
                        JSONObject UserNobj = GetArray.getJSONObject(i);
                        if (UserNobj != null) {
                            UserSimpleInfo UserItem = new UserSimpleInfo(UserNobj);
                            NewUserList.add(UserItem);
                            switch (UL_T) {
                                case First:
                                    MyFirstUsers.add(UserItem);
                                    break;
                                case Second:
                                    MySecondUsers.add(UserItem);
                                    break;
                                case Third:
                                    MyThirdUsers.add(UserItem);
                                    break;
                            }
                        }
                    }

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return false;
            }
        };
    }

    /**
     * Clears and refills NewGoodsList with one GoodsSimpleInfo per array element, skipping null
     * elements.
     */
    protected static ApiTransfer SrcToGoodsList() {
        return new ApiTransfer() {
            @Override
            public boolean OutJSONOSrc(String JSONSrc) throws Exception {
                super.OutJSONOSrc(JSONSrc);
                try {
                    JSONArray GetArray = new JSONArray(JSONSrc);
                    if (GetArray == null) return false;
                    if (NewGoodsList == null)
                        NewGoodsList = new ArrayList<GoodsSimpleInfo>();
                    else
                        NewGoodsList.clear();

                    for (int i = 0; i < GetArray.length(); i++) {
                        JSONObject GoodsNobj = GetArray.getJSONObject(i);
                        if (GoodsNobj != null) {
                            NewGoodsList.add(new GoodsSimpleInfo(GoodsNobj));
                        }
                    }

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return false;
            }
        };
    }

    /**
     * The result goes into NewGoodsList, and ShowRunMes sends it when parsing succeeds.
     */
    protected static void Get_GoodsList(HttpParams Params) {
        Get_List(SrcToGoodsList(), API_Type.GetGoodsList).OutParamsEditInfo("goods", Params);
    }

    /**
     * Used after an image upload: it posts a goods-image record linking GoodsID to the uploaded
     * URL and id, along with fixed text values. The reply is read as newid with no transfer, so it
     * only shows a message. SendMsg_ is used without a null check.
     */
    protected static ApiTransfer NewImageAddGoodsDetails(final int GoodsID) {
        return new ApiTransfer() {
            @Override
            public void OutNewIdAndUrl(int ImageId, String ImageUrl) throws Exception {
                super.OutNewIdAndUrl(ImageId, ImageUrl);
                String UrlPathFile = "http://www.shop.example/api/goodsimage/add.ashx";
                PostRequest postRequest = OkGo.<String>post(UrlPathFile);
                postRequest.tag(this);

                postRequest.params("goodsid", GoodsID + "");
                postRequest.params("url", ImageUrl);
                postRequest.params("userid", ImageId + "");
                postRequest.params("title", "细节图片1");
                postRequest.params("description", "自然光拍摄，产品的正面，疤痕处很清晰");
                postRequest.params("name", "jpg.jpg");
                postRequest.params("createTime", "2017-05-06 00:00:00");


                OutputHttpParams(postRequest);
                postRequest.execute(ToJSONOSrc(null, Data_Type.NewInfoID, API_Type.AddGoodsImageInfo));

                // 发送一次。
                SendMsg_.ShowMes("递交一次。。。");
            }
        };
    }

    /**
     * 上传图片上去。
     *
     * @param OUT 用于获取编号和地址。
     */
    protected static ApiInParameter UploadImageTo(final ApiTransfer OUT, final API_Type APITYPE) {
        // Posts the file under the "file" parameter; the reply's imageid and url fields go to
        // OUT.OutNewIdAndUrl, which binds the stored image to a record.
        return new ApiInParameter() {
            @Override
            public void UploadImage(File file) {
                super.UploadImage(file);
                String UrlPathFile = "http://www.shop.example/api/common/uploadimage.ashx";
                PostRequest postRequest = OkGo.<String>post(UrlPathFile);

                postRequest.tag(this);

                postRequest.params("file", file);

                OutputHttpParams(postRequest);
                postRequest.execute(ToJSONOSrc(OUT, Data_Type.NewImageID, APITYPE));
            }
        };
    }

    /**
     * 直接往产品介绍里添加图片。
     *
     * @param goodsid 说明ID。
     * @param file    要上传的文件。
     */
    protected static void UploadImageToGoodsDetails(int goodsid, File file) {
        // Two requests in a chain: first the upload, then, once its id and URL arrive, the
        // goods-image record for goodsid.
        UploadImageTo(NewImageAddGoodsDetails(goodsid), API_Type.UploadPictures).UploadImage(file);
    }

    /**
     * 创建一个输出类，将图片关联到用户。
     *
     * @param ContentName 用户、商品的控制器名。
     * @param UserId 用户或商品编号。
     * @param IDName 用户编号的参数名称，用户头像 avatarid， 用户身份证下 idcard_front_id， 用户身份证后 idcard_back_id 商品 thumbid。
     * @param URLName 用户头像 avatar， 用户身份证下 idcard_front， 用户身份证后 idcard_back 商品 thumb。
     * @return 成功后的操作。
     */
    protected static ApiTransfer NewImageSetToUserInfo(final String ContentName, final int UserId, final String IDName, final String URLName, final API_Type APITYPE) {
        // After an upload, it edits record UserId under ContentName, setting URLName to the image
        // URL and IDName to the image id. Example: for a user avatar it sends avatar=url and
        // avatarid=id to the user edit endpoint.
        return new ApiTransfer() {
            @Override
            public void OutNewIdAndUrl(int ImageId, String ImageUrl) throws Exception {
                super.OutNewIdAndUrl(ImageId, ImageUrl);
                String UrlPathFile = "http://www.shop.example/api/" + ContentName + "/edit.ashx";
                PostRequest postRequest = OkGo.<String>post(UrlPathFile);
                postRequest.tag(this);

                postRequest.params("id", UserId + "");
                postRequest.params(URLName, ImageUrl);
                postRequest.params(IDName, ImageId + "");

                OutputHttpParams(postRequest);
                postRequest.execute(ToJSONOSrc(null, "nums", APITYPE));
            }
        };
    }

    /**
     * 商品头像。
     *
     * @param goodsid 商品 ID。
     * @param Imagefile 要上传的文件。
     */
    protected static void UploadImageToGoodsAvatar(int goodsid, File Imagefile) {
        // Sets the goods thumbnail: the uploaded image's URL and id go into the goods record's
        // thumb and thumbid.
        UploadImageTo(NewImageSetToUserInfo("goods", goodsid, "thumbid", "thumb", API_Type.BindGoodsAvatar), API_Type.UploadPictures).UploadImage(Imagefile);
    }

    /**
     * Meant as the transfer for GoodsInfo_Add: once the new goods id arrives, it uploads and binds
     * the thumbnail, then passes the same id to AddDetailsImageList. The two request chains run
     * separately, so their order of completion is not fixed.
     */
    protected static ApiTransfer UploadImageToGoodsThumbnail(final File ImageFile, final ApiTransfer AddDetailsImageList) {
        return new ApiTransfer() {
            @Override
            public void ToNewID(int NewID) {
                super.ToNewID(NewID);
                UploadImageTo(NewImageSetToUserInfo("goods", NewID, "thumbid", "thumb", API_Type.BindGoodsAvatar), API_Type.UploadPictures).UploadImage(ImageFile);
                if (AddDetailsImageList != null)
                    AddDetailsImageList.ToNewID(NewID);
            }
        };
    }

    /**
     * Starts one upload per file, and each upload adds its own goods-image record for NewID; an
     * empty list starts nothing.
     */
    protected static ApiTransfer UploadImageToGoodsDetails(final ArrayList<File> DescribeImageFiles) {
        return new ApiTransfer() {
            @Override
            public void ToNewID(int NewID) {
                super.ToNewID(NewID);

                for (int i = 0; i < DescribeImageFiles.size(); i++) {
                    UploadImageTo(NewImageAddGoodsDetails(NewID), API_Type.UploadPictures).UploadImage(DescribeImageFiles.get(i));
                }
            }
        };
    }

    /**
     * 用户头像。
     *
     * @param userid 用户 ID。
     * @param Imagefile 要上传的文件。
     */
    public static void UploadImageToUserAvatar(int userid, File Imagefile) {
        // Binds the uploaded image to the user through the avatar and avatarid fields.
        UploadImageTo(NewImageSetToUserInfo("user", userid, "avatarid", "avatar", API_Type.BindUserAvatar), API_Type.UploadPictures).UploadImage(Imagefile);
    }

    /**
     * 用户身份证正面照片。
     *
     * @param userid 用户 ID。
     * @param ImageFile 要上传的文件。
     */
    public static void UploadImageToUserIdcard_front(int userid, File ImageFile) {
        // Binds the uploaded image to the user through the idcard_front and idcard_front_id
        // fields.
        UploadImageTo(NewImageSetToUserInfo("user", userid, "idcard_front_id", "idcard_front", API_Type.BindUserSFZZM), API_Type.UploadPictures).UploadImage(ImageFile);
    }

    /**
     * 用户身份证背面照片。
     *
     * @param userid 用户 ID。
     * @param ImageFile 要上传的文件。
     */
    public static void UploadImageToUserIdcard_back(int userid, File ImageFile) {
        // Binds the uploaded image to the user through the idcard_back and idcard_back_id fields.
        UploadImageTo(NewImageSetToUserInfo("user", userid, "idcard_back_id", "idcard_back", API_Type.BindUserSFZBM), API_Type.UploadPictures).UploadImage(ImageFile);
    }


    /**
     * Runs after a successful parse. A login sends the login info and then loads the user's full
     * info; goods info is sent and then its image list is requested; user lists are sent according
     * to UL_T. Types with no case here do nothing.
     */
    private static void ShowRunMes(API_Type Type_) {
        switch (Type_) {
            case UserLogin:
                if (MyLoginInfo.UserId > -1) {
                    SendUserLoginInfo(MyLoginInfo);
                    GetMyUserInfo();
                }
                break;
            case GetUserInfo:
                  SendUserCompleteInfo(MyUserInfo);
                break;
            case GetUserList:
                switch (UL_T) {
                    case First:
                        SendUserList(MyFirstUsers);
                        break;
                    case Second:
                        // Tier replies arrive one per parent user, so the tier is sent only after
                        // the last one, when the counter drops below 1.
                        if (GetUserListNumber < 1)
                            SendUserList(MySecondUsers);
                        break;
                    case Third:
                        if (GetUserListNumber < 1)
                            SendUserList(MyThirdUsers);
                        break;
                    default:
                        // Whole and Other lists are sent right after each reply, with no counter.
                        SendUserList(NewUserList);
                        break;
                }
                break;
            case GetGoodsInfo:
                if (NewGoodsInfo.id > -1) {
                    SendGoodsCompleteInfo(NewGoodsInfo);
                    GetGoodsImageList(NewGoodsInfo.id, NewGoodsInfo.SrcToImageList());
                }
                break;
            case GetGoodsList:
                SendGoodsList(NewGoodsList);
                break;
            case GetGoodsImageList:
                    SendGoodsImageList(GoodsInfo.GoodsImageList);
                break;
        }
    }

    /**
     * Adds the current id and token to OkGo's common parameters without rebuilding the client;
     * MyLoginInfo must not be null.
     */
    protected static void UpdateLandingPermit() {
        OkGo.getInstance().addCommonParams(MyLoginInfo.IdAndToken());
    }
}
