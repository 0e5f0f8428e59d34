/*
 * Base activity that optionally routes lifecycle callbacks into a TakePhotoUtil helper, exits the
 * app on a second back press, and offers run_* actions that hand ThisPage and ThisActivity to
 * API_IO calls. onCreate builds the helper, overwrites three static API_IO photo presets, and
 * restores temp from the saved bundle. The photo actions pair one of those presets with a result
 * handler from API_IO. run_GetMyAllSubordinates loads three levels of subordinate users through a
 * counter plus a callback that re-enters the method, then converts the stored lists into UserItem
 * rows. ThisPage and UI_IO start null and are not assigned in this class, so the methods that pass
 * them need a subclass to set them first.
 */
package com.cydebex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lzy.okgo.model.HttpParams;
import com.cydebex.auxiliary.ApiOutUi;
import com.cydebex.auxiliary.ApiPage;
import com.cydebex.auxiliary.GoodsAttribute;
import com.cydebex.auxiliary.YesOrNo;
import com.cydebex.entity.GoodsInfo;
import com.cydebex.entity.UserItem;
import com.cydebex.entity.UserSimpleInfo;
import com.cydebex.frame.API_IO;
import com.cydebex.frame.API_UI_Interface;
import com.cydebex.frame.function;

import java.util.ArrayList;
import java.util.List;

public class BaseTakePhotoActivity extends AppCompatActivity {
    protected ApiPage ThisPage=null;
    protected Application ThisAPP=null;
    protected Activity ThisActivity=null;
    protected API_UI_Interface UI_IO=null;
    protected TakePhotoUtil takePhotoUtil=null;
    /**
     * Subclasses return true to have takePhotoUtil receive the onCreate, onActivityResult,
     * permission and save-state callbacks; with the default false the helper is still built but
     * never hooked into the lifecycle.
     */
    protected boolean useTakePhoto()
    {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        takePhotoUtil= new TakePhotoUtil(this);
        if(useTakePhoto())
            takePhotoUtil.onCreate(savedInstanceState);
        if(takePhotoUtil!=null) {
            // These presets live in static API_IO fields, so each activity creation replaces them
            // with objects tied to that activity's helper. They differ in the first constructor
            // argument (1 versus 12) and in their SetCompress and SetCrop arguments; only the
            // multiple preset passes true to SetCrop's first two arguments.
            API_IO.OptionsSquareSingle = takePhotoUtil.new PhotoConfigOptions(1, false, false);
            API_IO.OptionsSquareSingle.SetCompress(true,20*1024).SetCrop(false,false,1,1);
            API_IO.OptionsRectangleSingle = takePhotoUtil.new PhotoConfigOptions(1, false, false);
            API_IO.OptionsRectangleSingle.SetCompress(true,40*1024).SetCrop(false,false,3,2);
            API_IO.OptionsRectangleMultiple = takePhotoUtil.new PhotoConfigOptions(12,false,false);
            API_IO.OptionsRectangleMultiple.SetCompress(true,60*1024).SetCrop(true,true,900,600);
        }
        ThisActivity=this;
        ThisAPP=getApplication();
        // temp comes back under the same "temp" key that onSaveInstanceState writes, so it
        // survives recreation; on a first launch the bundle is null and temp stays null.
        if(savedInstanceState!=null) {
            temp= savedInstanceState.getString("temp");
            System.out.println("onCreate: temp = " + temp);
        }
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding is gated by useTakePhoto, matching onCreate, so the helper only sees results
        // once it has been set up.
        if(useTakePhoto())
            takePhotoUtil.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(useTakePhoto())
            takePhotoUtil.onRequestPermissionsResult(requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(useTakePhoto())
            takePhotoUtil.onSaveInstanceState(outState);
        outState.putString("temp", temp);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: returning false without calling super skips the default
        // back navigation and lets exit() decide.
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler ExitHandler = NewExitHandler();
    /**
     * Static, so the flag is shared by every instance of every subclass; each activity's own
     * handler clears it.
     */
    private static boolean isExit = false;

    private void exit()
    {
        // The first press sets the flag, shows a toast and schedules message 0 after 2000 ms; a
        // press before that message arrives finishes and ends the process. Presses at 0 s and 1.5
        // s exit; presses at 0 s and 2.5 s only toast twice, because the handler cleared the flag
        // at 2 s.
        if (!isExit)
        {
            isExit = true;
                /* 显示Toast */
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                /* 延时两秒钟，如果没有再次按下back键，系统正常运行；否则，系统退出 */
            ExitHandler.sendEmptyMessageDelayed(0, 2000);
        }
        else
        {
            finish();
            System.exit(0);
        }
    }
    private Handler NewExitHandler()
    {
        // A Handler built without a Looper binds to the constructing thread's looper, here the
        // thread running field initialisation; every message only clears isExit.
        return new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                isExit = false;
            }
        };
    }
    public void run_UserInfo_Add_Idcard_front()
    {
        // The leading true and the rectangle single preset go to takePhoto; the handler built from
        // ThisPage and ThisActivity receives the result.
        takePhotoUtil.takePhoto(true, API_IO.OptionsRectangleSingle,API_IO.ToUser_Idcard_front_(ThisPage,ThisActivity));
    }
    public void run_UserInfo_Add_Idcard_back()
    {
        takePhotoUtil.takePhoto(true, API_IO.OptionsRectangleSingle,API_IO.ToUser_Idcard_back_(ThisPage,ThisActivity));
    }

    private static final String ImgID = "http://shop.example/api/imageview.aspx?imgid=";
    /**
     *完善个人信息
     */
    public void run_UserInfo_Add_Avatar()
    {
        takePhotoUtil.takePhoto(true, API_IO.OptionsSquareSingle,API_IO.ToUser_avatar_(ThisPage,ThisActivity));
    }

    public void run_EditUserInfoParams() {
        API_IO.EditUserInfoParams(ThisPage,ThisActivity,function.MyUserInfo());
    }
    public void run_EditUserPassword_sec() {
        API_IO.EditUserPassword_sec(ThisPage,ThisActivity);
    }
    public void run_EditUserPassword() {
        API_IO.EditUserPassword(ThisPage,ThisActivity);
    }
    public void run_AddImagesToGoodsThumb()
    {
        function.NewGoodsInfo();
        // NewGoodsInfo runs before GoodsInfo.id is read, so the id passed to the handler is the
        // one present after that call.
        takePhotoUtil.takePhoto(true, API_IO.OptionsSquareSingle,API_IO.GetImageFileToAddGoodsThumb_(ThisPage,ThisActivity,GoodsInfo.id));
    }
    public void run_AddImagesToGoodsDetails()
    {
        function.NewGoodsInfo();
        takePhotoUtil.takePhoto(true, API_IO.OptionsRectangleMultiple,API_IO.GetListFileToDetails_(ThisPage,ThisActivity,GoodsInfo.id));
    }

    public void DirectionalRetrievalGoodsList()
    {
        // The chosen conditions come back through OutOption and go straight into Get_GoodsList
        // together with ThisPage and ThisAPP.
        UI_IO.ShowGoodsRetrievalCondition(ThisActivity, new GoodsAttribute() {
            @Override
            public void OutOption(HttpParams Params) {
                API_IO.Get_GoodsList(ThisPage,ThisAPP,Params);
            }
        });
    }
    public void ClearanceProcessingGoodsList()
    {

    }

    public void SpecialOfferGoodsList()
    {

    }

    public void TodayNewTheGoodsList(){

    }

    public void OfficialRecommendGoodsList(){

    }

    public void RandomExtractGoodsList(){
        // An empty HttpParams sends the list request with no filter conditions.
        HttpParams HP=new HttpParams();
        API_IO.Get_GoodsList(ThisPage,ThisAPP,HP);
    }



    public void Official_RecommendGoodsList()
    {

    }
    public void TimeLimitPanicBuyingGoodsList()
    {

    }
    public void RealTimeAuctionGoodsList()
    {

    }
    public void run_Add_Subordinate()
    {
        API_IO.ShowAddUserInfoDialog(ThisPage,ThisActivity);
    }
    /**
     *逐级加载三级下级用户，全部加载后输出
     */

    public void run_GetMyAllSubordinates(final ApiOutUi Operation) {
        // Each level arrives through NextLevel's OutUserList, which asks for the next one; a level
        // with no users ends the chain.
        ApiPage NextLevel = new ApiPage() {
            public void ShowMes(String msg) { ThisPage.ShowMes(msg); }
            public ApiOutUi GetOutUi() {
                return new ApiOutUi() {
                    public void OutUserList(ArrayList<UserSimpleInfo> msg) {
                        // Forcing the counter to 3 makes the re-entry below increment to 4 and
                        // fall into the final branch. An empty first level therefore skips the
                        // second and third requests.
                        if (msg.isEmpty()) SubordinateLevel = 3;
                        run_GetMyAllSubordinates(Operation);
                    }
                };
            }
        };
        // Full trace: 0→1 asks for the first level; its callback re-enters at 2, then 3, and the
        // third callback re-enters at 4, which outputs. That makes four calls and three requests.
        SubordinateLevel++;
        if(SubordinateLevel==1)
            API_IO.Get_MyFirstUserList(NextLevel, ThisActivity);
        else if(SubordinateLevel==2)
            API_IO.Get_MySecondUserList(NextLevel,ThisActivity);
        else if(SubordinateLevel==3)
            API_IO.Get_MyThirdUserList(NextLevel,ThisActivity);
        else {
            // Resetting to 0 lets the next call start again from the first level. A chain must
            // finish before another starts, since both would advance this one counter.
            SubordinateLevel = 0;
            // Runs with ThisPage once all requests have gone out, because those requests were sent
            // with NextLevel as the page.
            API_IO.SetAndActivityInterfaceAssociation(ThisPage, ThisAPP);
            // The output comes from the static lists read by GetAllUserSimpleInfoList, not from
            // the lists passed to the callbacks; a null Operation skips output.
            if(Operation!=null)
                Operation.OutAllSubUserList(GetAllUserSimpleInfoList());
        }
    }
    private int SubordinateLevel = 0;
    /**
     * A null or empty input gives an empty list. A user with id 5 and account alice gets the name
     * "【5】 alice". resId is the ImgID URL with avatarid and w=30&h=20 when avatarid is non-empty,
     * and otherwise the literal "23".
     */
    private static List<UserItem> GetUserSimpleInfoList(ArrayList<UserSimpleInfo> UserList)
    {
        List<UserItem> list = new ArrayList<>();
        if(UserList!=null&&UserList.size()>0) {
            UserSimpleInfo USI = null;
            UserItem UI = null;
            String name="";
            String detail="";
            String resId = "23";
            for (int i = 0; i < UserList.size(); i++) {
                USI = UserList.get(i);
                name="【"+ USI.id + "】 " + USI.accountName;
                detail=" 类型：" + USI.user_type + " 等级：" + USI.gradeId + " 状态：" + USI.status + "Tel：" + USI.mobile;
                if (!USI.avatarid.isEmpty())
                    resId =  ImgID+ USI.avatarid + "&w=" + 30 + "&h=" + 20;
                else
                    resId = "23";
                UI = new UserItem(resId, name, detail);
                list.add(UI);
            }
        }
        return list;
    }
    /**
     * Always holds three inner lists in first, second and third level order; any of them may be
     * empty.
     */
    protected static List<List<UserItem>> GetAllUserSimpleInfoList()
    {
        final List<List<UserItem>> mData = new ArrayList<>();
        mData.add(GetUserSimpleInfoList(function.MyFirstUsers));
        mData.add(GetUserSimpleInfoList(function.MySecondUsers));
        mData.add(GetUserSimpleInfoList(function.MyThirdUsers));
        return mData;
    }
    public void MyUserLoginThis(final YesOrNo OCL)
    {
        // Does nothing when UI_IO is null, so the YesOrNo callback then never fires.
        if(UI_IO!=null)
            UI_IO.UserLoginDialog(OCL,ThisPage,ThisActivity);
    }

    /**
     * Carried across recreation through the "temp" bundle key.
     */
    protected String temp;
}
