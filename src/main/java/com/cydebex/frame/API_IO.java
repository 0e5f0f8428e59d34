/*
 * Static entry points that store a caller's page and Application in shared state, then hand goods,
 * user, login, image-upload and password actions to the inherited request methods. Most public
 * methods first call SetAndActivityInterfaceAssociation, so the inherited APP and SendMsg_ fields
 * point at the current caller before a request starts; each later call replaces what an earlier
 * one stored. Image actions return ApiInParameter callbacks, or TakePhotoUtil listeners that wrap
 * them. When the picker reports a result, these callbacks turn the picked photo's compressed file
 * into an upload. Login can start automatically from saved preferences, and edit forms open only
 * after the current record has been fetched.
 */
package com.cydebex.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.Window;
import android.widget.EditText;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.cydebex.TakePhotoUtil;
import com.cydebex.auxiliary.ApiInParameter;
import com.cydebex.auxiliary.ApiOutUi;
import com.cydebex.auxiliary.ApiPage;
import com.cydebex.auxiliary.ApiTransfer;
import com.cydebex.auxiliary.YesOrNo;
import com.cydebex.entity.GoodsInfo;
import com.cydebex.entity.GoodsParams;
import com.cydebex.entity.UserInfo;
import com.cydebex.entity.UserLoginInfo;
import com.cydebex.entity.UserParams;

import java.io.File;
import java.util.ArrayList;

public class API_IO extends function {
    /**
     * Picker option sets for TakePhotoUtil.takePhoto. All three start as null, and
     * GetThumbAndDetailsNewGoods passes whatever the square-single and rectangle-multiple fields
     * hold when it is called.
     */
    public  static TakePhotoUtil.PhotoConfigOptions OptionsSquareSingle = null ;
    public  static TakePhotoUtil.PhotoConfigOptions OptionsRectangleSingle = null;
    public  static TakePhotoUtil.PhotoConfigOptions OptionsRectangleMultiple = null ;

    /**
     * Call this before any inherited request. It initialises OkGo with the Application and stores
     * the Application and page in static fields, so each call replaces the page stored by the
     * previous one.
     */
    public static void SetAndActivityInterfaceAssociation(ApiPage Act ,Application App){
        OkGo.init(App);
        APP = App ;
        SendMsg_ = Act;
    }

    public static void GetNewGoodsInfo(ApiPage Act , Application App , int ID){
        SetAndActivityInterfaceAssociation(Act ,App);
        GetNewGoodsInfo(ID);
    }

    public static void GetMyUserInfo(ApiPage Act , Application App){
        SetAndActivityInterfaceAssociation(Act ,App);
        GetMyUserInfo();
    }

    public static void GetMyUserLoginInfo(ApiPage Act ,Application App){
        SetAndActivityInterfaceAssociation(Act ,App);
        GetMyUserLoginInfo();
    }

    public static void GetGoodsImageList(ApiPage Act ,Application App){
        SetAndActivityInterfaceAssociation(Act ,App);
        GetGoodsImageList();
    }

    public static void GetGoodsImageList(ApiPage Act ,Application App , int Id){
        SetAndActivityInterfaceAssociation(Act ,App);
        // Pairs the given Id with the image-list transfer of the shared NewGoodsInfo, whereas the
        // next overload uses the transfer of a GoodsInfo that the caller supplies.
        GetGoodsImageList(Id, NewGoodsInfo.SrcToImageList());
    }

    public static void GetGoodsImageList(ApiPage Act ,Application App , GoodsInfo msg){
        SetAndActivityInterfaceAssociation(Act ,App);
        GetGoodsImageList( msg.id ,msg.SrcToImageList());
    }

    public static void GetGoodsImageList(ApiPage Act ,Application App ,int Id ,ApiTransfer SrcToImageList){
        SetAndActivityInterfaceAssociation(Act ,App);
        GetGoodsImageList( Id ,SrcToImageList);
    }

    public static void Get_UserList(ApiPage Act ,Application App , HttpParams Params){
        SetAndActivityInterfaceAssociation(Act ,App);
        Get_UserList(Params);
    }

    public static void  Get_GoodsList(ApiPage Act ,Application App , HttpParams Params){
        SetAndActivityInterfaceAssociation(Act ,App);
        Get_GoodsList(Params);
    }


    public static void Goods_Add(ApiPage Act ,Application App , HttpParams goodsParams ,File ThumbnailFile ,ArrayList<File> DescribeImageFiles){
        SetAndActivityInterfaceAssociation(Act ,App);
        // Java evaluates the arguments from the inside out. UploadImageToGoodsDetails is invoked
        // first, its result goes to the thumbnail upload, and that result goes to GoodsInfo_Add,
        // which chains the three steps in that order.
        GoodsInfo_Add(goodsParams ,UploadImageToGoodsThumbnail(ThumbnailFile ,UploadImageToGoodsDetails(DescribeImageFiles)));
    }


    public static void Goods_Add(ApiPage Act ,Application App , HttpParams goodsParams ,File ThumbnailFile){
        SetAndActivityInterfaceAssociation(Act ,App);
        // Same chain as above, but null takes the place of the detail-image step, for goods that
        // have only a thumbnail file.
        GoodsInfo_Add(goodsParams ,UploadImageToGoodsThumbnail(ThumbnailFile ,null));
    }



    public static void GoodsAddThumbnail(ApiPage Act ,Application App , int GoodsID ,File ImageFile){
        SetAndActivityInterfaceAssociation(Act ,App);
        UploadImageToGoodsAvatar(GoodsID ,ImageFile);
    }

    public static void GoodsAddDetails(ApiPage Act ,Application App , int GoodsID ,File ImageFile){
        SetAndActivityInterfaceAssociation(Act ,App);
        UploadImageToGoodsDetails(GoodsID ,ImageFile);
    }

    /**
     * Keeps, in picker order, only the images whose compressed file exists on disk. For example,
     * three picked images with one missing compressed file give a two-element list, and a result
     * with no images gives an empty list.
     */
    public static ArrayList<File> TImagesToFiles(TResult result){
        ArrayList<File> FileList = new ArrayList<File>();
        ArrayList<TImage> Images = result.getImages();
        for (int i = 0  ; i < Images.size(); i++) {
            File file =  new File(Images.get(i).getCompressPath());
            if (file.exists()){
                FileList.add(file);
            }
        }
        return FileList ;
    }

    /**
     * Returns a callback and does not upload yet. When the picker reports at least one image, the
     * existing files are uploaded as detail images and the result is tied to GoodsID through
     * ToNewID.
     */
    public static ApiInParameter GetListFileToDetails(final ApiPage Act , Application App ,final int GoodsID){
        SetAndActivityInterfaceAssociation(Act ,App);
        return  new ApiInParameter(){
            @Override
            public void ImagesChoiceHandle(TResult result) {
                if (result.getImages().size()>0){
                    function.UploadImageToGoodsDetails(TImagesToFiles(result)).ToNewID(GoodsID);
                }
            }
        };
    }
    /**
     * Wraps the callback above in a picker listener and takes the Application from the given
     * Activity.
     */
    public static TakePhotoUtil.SimpleTakePhotoListener GetListFileToDetails_(final ApiPage Act , Activity App ,final int GoodsID){
    return   TakePhotoUtil.GetImageTakeSuccess(GetListFileToDetails(Act ,App.getApplication() ,GoodsID));
    }


    /**
     * Unlike its neighbours, this method does not store the page right away. The page is stored
     * inside GoodsAddThumbnail, and only once a picked compressed file exists.
     */
    public static ApiInParameter GetImageFileToAddGoodsThumb(final ApiPage Act , Application App ,final int GoodsID){
        return  new ApiInParameter(){
            @Override
            public void ImagesChoiceHandle(TResult result) {
                String Path = result.getImage().getCompressPath();
                File file =  new File(Path);
                if (file.exists()){
                    API_IO.GoodsAddThumbnail(Act ,App ,GoodsID ,file);
                }
            }
        };
    }
    public static TakePhotoUtil.SimpleTakePhotoListener GetImageFileToAddGoodsThumb_(final ApiPage Act , Activity App ,final int GoodsID){
        return   TakePhotoUtil.GetImageTakeSuccess(GetImageFileToAddGoodsThumb(Act ,App.getApplication() ,GoodsID));
    }

    /**
     * Starts a login when there is no login record or the stored record is not marked as logged
     * in. If a user is already logged in, it only shows a message with that user's nickname and
     * sends no request.
     */
    public static void UserLogin(ApiPage Act , Application App , YesOrNo ee ,String UserName ,String Password){
        SetAndActivityInterfaceAssociation(Act ,App);

        UserLoginInfo ULI = MyLoginInfo();
        if (ULI == null){
            function.Login( Act.GetOutUi() ,ee).Login(UserName ,Password);
        }else if (ULI.IsLogined){
            Act.ShowMes("当前用户："+ULI.nickname+" 在线。。。");
        }else {
            function.Login( Act.GetOutUi() ,ee).Login(UserName ,Password);
        }
    }

    public static void APIInit( ApiPage Msg ,Activity app ,YesOrNo LoginEvent){

        // Auto-login needs two saved flags: memory must be true for the stored name and password
        // to be read, and automatic must be true for them to be used. A missing flag reads as
        // false and nothing happens, while a missing name or password is read as null and passed
        // on as it is.
        SharedPreferences sp = app.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        boolean memory = sp.getBoolean("memory", false);
        if(memory){
            String UserName = sp.getString("uname",null);
            String Password = sp.getString("upswd", null);
            boolean automatic = sp.getBoolean("automatic", false);
            if (automatic){
                UserLogin(Msg ,app.getApplication() ,LoginEvent ,UserName ,Password);
            }
        }
    }


    /**
     * Overloads that take a UserID capture it when the callback is created. The overloads without
     * one read MyUserInfo.id only when an image is picked, so they target whoever is the current
     * user at that moment.
     */
    public static ApiInParameter ToUser_Idcard_front(final ApiPage Act , Application App ,final int UserID){
        SetAndActivityInterfaceAssociation(Act ,App);
        return  new ApiInParameter() {
            @Override
            public void ImagesChoiceHandle(TResult result) {
                // Only the result's single image is used, and the upload is skipped when its
                // compressed file is absent.
                File file =  new File(result.getImage().getCompressPath());
                if (file.exists()){
                    UploadImageToUserIdcard_front(UserID, file);
                }
            }
        };
    }

    public static ApiInParameter ToUser_Idcard_front(final ApiPage Act , Application App){
        SetAndActivityInterfaceAssociation(Act ,App);
        return  new ApiInParameter() {
            @Override
            public void ImagesChoiceHandle(TResult result) {
                File file =  new File(result.getImage().getCompressPath());
                if (file.exists()){
                    UploadImageToUserIdcard_front(MyUserInfo.id, file);
                }
            }
        };
    }
    public static TakePhotoUtil.SimpleTakePhotoListener ToUser_Idcard_front_(final ApiPage Act , Activity App){
        return   TakePhotoUtil.GetImageTakeSuccess(ToUser_Idcard_front(Act ,App.getApplication()));
    }

    /**
     * Back-of-card counterpart of ToUser_Idcard_front, with the same rules for capturing the user
     * id.
     */
    public static ApiInParameter ToUser_Idcard_back(final ApiPage Act , Application App ,final int UserID){
        SetAndActivityInterfaceAssociation(Act ,App);
        return  new ApiInParameter() {
            @Override
            public void ImagesChoiceHandle(TResult result) {
                File file =  new File(result.getImage().getCompressPath());
                if (file.exists()){
                    UploadImageToUserIdcard_back(UserID ,file);
                }
            }
        };
    }

    public static ApiInParameter ToUser_Idcard_back(final ApiPage Act , Application App){
        SetAndActivityInterfaceAssociation(Act ,App);
        return  new ApiInParameter() {
            @Override
            public void ImagesChoiceHandle(TResult result) {
                File file =  new File(result.getImage().getCompressPath());
                if (file.exists()){
                    UploadImageToUserIdcard_back(MyUserInfo.id ,file);
                }
            }
        };
    }

    public static TakePhotoUtil.SimpleTakePhotoListener ToUser_Idcard_back_(final ApiPage Act , Activity App){
        return   TakePhotoUtil.GetImageTakeSuccess(ToUser_Idcard_back(Act ,App.getApplication()));
    }


    /**
     * Avatar counterpart of the ID-card callbacks, with the same rules for capturing the user id.
     */
    public static ApiInParameter ToUser_avatar(final ApiPage Act , Application App ,final int UserID){
        SetAndActivityInterfaceAssociation(Act ,App);
        return  new ApiInParameter() {
            @Override
            public void ImagesChoiceHandle(TResult result) {
                File file =  new File(result.getImage().getCompressPath());
                if (file.exists()){
                    UploadImageToUserAvatar(UserID ,file);
                }
            }
        };
    }
    public static ApiInParameter ToUser_avatar(final ApiPage Act , Application App){
        SetAndActivityInterfaceAssociation(Act ,App);
        return  new ApiInParameter() {
            @Override
            public void ImagesChoiceHandle(TResult result) {
                File file =  new File(result.getImage().getCompressPath());
                if (file.exists()){
                    UploadImageToUserAvatar(MyUserInfo.id ,file);
                }
            }
        };
    }
    public static TakePhotoUtil.SimpleTakePhotoListener ToUser_avatar_(final ApiPage Act , Activity App){
        return   TakePhotoUtil.GetImageTakeSuccess(ToUser_avatar(Act ,App.getApplication()));
    }

    /**
     * The dialog is shown before setContentView so that the given layout replaces the content the
     * AlertDialog installs when shown. The returned Window lets the caller look up views in that
     * layout.
     */
    private static Window NewDialogShow(Context context , @LayoutRes int layoutResId){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(layoutResId);
        return window ;
    }

    /**
     * Builds the edit form from the given goods record through GoodsParams.NewEditNewGoods. The
     * page is stored first so that later requests use it.
     */
    public static void EditGoodsInfoParams(ApiPage Act ,Activity App ,GoodsInfo goodsInfo){
        SetAndActivityInterfaceAssociation(Act ,App.getApplication());
        API_UI_Interface.NewInfoUserEdit(App,GoodsParams.NewEditNewGoods(goodsInfo));
    }

    /**
     * Fetches the goods record first and opens the editor only in RunNext, once GetNewGoodsInfo
     * runs the transfer built from NewEdit. The editor receives GI, the GoodsInfo created in this
     * method.
     */
    public static void EditGoodsInfoParams(final ApiPage Act ,final Activity App ,final int GoodsID){
        final GoodsInfo GI = new GoodsInfo();
        ApiOutUi NewEdit = new ApiOutUi() {
            @Override
            public void RunNext() {
                API_IO.EditGoodsInfoParams(Act ,App ,GI);
            }
        };

        GetNewGoodsInfo(GoodsID ,GoodsInfo.SrcToGoodsInfo(NewEdit));
    }

    public static void EditUserInfoParams(ApiPage Act ,Activity App ,UserInfo userInfo){
        SetAndActivityInterfaceAssociation(Act ,App.getApplication());
        API_UI_Interface.NewInfoUserEdit(App,UserParams.NewEditMyUser(userInfo));
    }
    /**
     * Same fetch-then-edit order as the goods version, using GetNewUserInfo and the UserInfo named
     * UI that is created here.
     */
    public static void EditUserInfoParams(final ApiPage Act ,final Activity App ,final int UserID){
        final UserInfo UI = new UserInfo();
        ApiOutUi NewEdit = new ApiOutUi() {
            @Override
            public void RunNext() {
                API_IO.EditUserInfoParams(Act ,App ,UI);
            }
        };

        GetNewUserInfo(UserID ,UserInfo.SrcToUserInfo(NewEdit));
    }

    // Numeric input dialog; the new value is only submitted when longer than 5 characters
    private static void InNumberDialog(Context context ,final String ParamsName){
        final EditText Intxt = new EditText(context);
        Intxt.setInputType(InputType.TYPE_CLASS_NUMBER);

        DialogInterface.OnClickListener OnOK = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String NewValue = Intxt.getText().toString();
                // For example, "123456" (six characters) is sent, while "12345" is dropped without
                // any message.
                if(NewValue.length()>5){
                    HttpParams Params = new HttpParams();
                    // The id comes from the stored login record, so MyLoginInfo must hold a record
                    // when OK is pressed.
                    Params.put("id", function.MyLoginInfo.UserId+"");
                    Params.put(ParamsName, NewValue);
                    function.ParamsInfo_Edit(function.API_Type.EditUserInfo).OutParamsEditInfo("user" ,Params);
                }
            }
        };

        // The title wording depends on the parameter being edited: login-password wording for
        // "password", backup-password wording for anything else.
        String TitleText = (ParamsName=="password")?"登陆密码。。。":"备用密码。。。";

        new AlertDialog.Builder(context).setTitle("请输入新的 "+TitleText)
                .setIcon(android.R.drawable.ic_dialog_info).setView(Intxt)
                .setPositiveButton("确定", OnOK)
                .setNegativeButton("取消", null).show();
    }
    /**
     * Both password editors share InNumberDialog and differ only in the parameter name sent with
     * the edit request.
     */
    public static void EditUserPassword(ApiPage Act ,Activity App){
        SetAndActivityInterfaceAssociation(Act ,App.getApplication());
        InNumberDialog(App ,"password");
    }
    public static void EditUserPassword_sec(ApiPage Act ,Activity App){
        SetAndActivityInterfaceAssociation(Act ,App.getApplication());
        InNumberDialog(App ,"password_sec");
    }

    /**
     * This getter and the three after it only store the page and then call the inherited method of
     * the same name with a trailing underscore.
     */
    public static void Get_MyFirstUserList(ApiPage Act ,Activity App){
        SetAndActivityInterfaceAssociation(Act ,App.getApplication());

        Get_MyFirstUserList_();
    }

    public static void Get_MySecondUserList(ApiPage Act ,Activity App){
        SetAndActivityInterfaceAssociation(Act ,App.getApplication());
        Get_MySecondUserList_();
    }

    public static void Get_MyThirdUserList(ApiPage Act ,Activity App){
        SetAndActivityInterfaceAssociation(Act ,App.getApplication());
        Get_MyThirdUserList_();
    }


    public static void Get_MyAllChildUser(ApiPage Act ,Activity App){
        SetAndActivityInterfaceAssociation(Act ,App.getApplication());
        Get_MyAllChildUser_();
    }

    public static void ShowAddUserInfoDialog(final ApiPage Act ,Activity App){

        SetAndActivityInterfaceAssociation(Act ,App.getApplication());
        // Builds the dialog's parameters from MyUserInfo() through UserParams.NewUserGet.
        API_UI_Interface.AddUserInfoDialog(App, UserParams.NewUserGet(MyUserInfo()));

    }

    /**
     * Runs two picks in sequence. First comes a single square thumbnail, and only if its
     * compressed file exists, a multi-image rectangle pick for details. When that second pick
     * returns at least one image, the thumbnail file and the existing detail files go to
     * APIUIIO.AddNewGoodsInfo. This method does not store the page itself.
     */
    public static void GetThumbAndDetailsNewGoods(final ApiPage Act , final Activity App , final TakePhotoUtil TPU ,final API_UI_Interface APIUIIO){
        TPU.takePhoto(true ,OptionsSquareSingle ,TakePhotoUtil.GetImageTakeSuccess(new ApiInParameter() {
            @Override
            public void ImagesChoiceHandle(TResult result) {
                String Path = result.getImage().getCompressPath();
                // file is final so that the nested callback can still reach the thumbnail after
                // the second pick finishes.
                final File file =  new File(Path);
                if (file.exists()) {
                    TPU.takePhoto(false , OptionsRectangleMultiple
                            ,TakePhotoUtil.GetImageTakeSuccess(new ApiInParameter() {
                        @Override
                        public void ImagesChoiceHandle(TResult result) {
                            if (result.getImages().size()>0){
                                ArrayList<File> Files =  TImagesToFiles(result);
                                APIUIIO.AddNewGoodsInfo(Act ,App , file ,Files);
                            }

                        }
                    }));
                }
            }
        }));

    }
}
