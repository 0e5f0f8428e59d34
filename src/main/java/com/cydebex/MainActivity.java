/*
 * Wires a screen of test buttons to the goods and user API. onCreate inflates the layout, walks
 * the view tree to give every Button the one click listener, and hands this page and LoginEvent to
 * API_IO. Each button id leads to an API_IO call or an inherited run_ helper. Results come back
 * through the ApiOutUi that GetOutUi returns, whose callbacks print lines into the message view or
 * fill the goods views. All text output goes through ShowMes, so the message view works as a
 * running log.
 */
package com.cydebex;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydebex.auxiliary.ApiOutUi;
import com.cydebex.auxiliary.ApiPage;
import com.cydebex.auxiliary.YesOrNo;
import com.cydebex.entity.GoodsInfo;
import com.cydebex.entity.GoodsParams;
import com.cydebex.entity.GoodsSimpleInfo;
import com.cydebex.entity.ImageInfo;
import com.cydebex.entity.UserInfo;
import com.cydebex.entity.UserItem;
import com.cydebex.entity.UserSimpleInfo;
import com.cydebex.frame.API_IO;
import com.cydebex.frame.API_UI_Interface;
import com.cydebex.frame.PublicClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: one button for each action, a goods id field, the loaded goods, and the messages.
 */
public class MainActivity extends BaseTakePhotoActivity implements ApiPage {
    /**
     * Receives every line ShowMes appends; nothing in this class clears it, so output piles up
     * across actions.
     */
    private TextView Message;
    /**
     * GoodsID reads this field each time a goods button is pressed, so the current text is used,
     * not the text at creation.
     */
    private EditText GoodsId;

    @Override
    protected boolean useTakePhoto() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Message = (TextView) findViewById(R.id.message);
        GoodsId = (EditText) findViewById(R.id.goods_id);
        // Must follow setContentView, since the walk starts at the content root and only finds
        // views that are already inflated.
        SetClick(findViewById(android.R.id.content));
        // The click handler and Out pass ThisPage and UI_IO on, so they are set here, before any
        // click can arrive.
        ThisPage = this;
        UI_IO = new API_UI_Interface(this, this);
        API_IO.APIInit(this, this, LoginEvent);
    }

    /**
     * Recurses depth first: a Button gets ToClick and is not searched further, every other
     * ViewGroup has each child visited, and other views are left alone. A button added to the
     * layout gets the listener with no extra code, but it still needs a case in ToClick to do
     * anything.
     */
    private void SetClick(View view) {
        if (view instanceof Button) {
            view.setOnClickListener(ToClick);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) SetClick(group.getChildAt(i));
        }
    }

    /**
     * APIInit at start-up and the login button both use this one callback, so both report through
     * the same two messages in the log.
     */
    private final YesOrNo LoginEvent = new YesOrNo() {
        @Override
        public void Yes() {
            ShowMes("已登录。。。");
        }

        @Override
        public void No() {
            ShowMes("未登录。。。");
        }
    };

    /**
     * Text that is no number gives -1 through StringToInt: "abc" gives -1, and " 12 " gives 12
     * after the trim.
     */
    private int GoodsID() {
        return PublicClass.StringToInt(GoodsId.getText().toString());
    }

    private final View.OnClickListener ToClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A Button whose id has no case here falls through and does nothing.
            switch (v.getId()) {
                case R.id.btn_login:
                    MyUserLoginThis(LoginEvent);
                    break;
                case R.id.btn_my_info:
                    API_IO.GetMyUserInfo(ThisPage, ThisAPP);
                    break;
                case R.id.btn_edit_info:
                    run_EditUserInfoParams();
                    break;
                case R.id.btn_password:
                    run_EditUserPassword();
                    break;
                case R.id.btn_password_sec:
                    run_EditUserPassword_sec();
                    break;
                case R.id.btn_avatar:
                    run_UserInfo_Add_Avatar();
                    break;
                case R.id.btn_idcard_front:
                    run_UserInfo_Add_Idcard_front();
                    break;
                case R.id.btn_idcard_back:
                    run_UserInfo_Add_Idcard_back();
                    break;
                case R.id.btn_add_user:
                    run_Add_Subordinate();
                    break;
                case R.id.btn_sub_users:
                    run_GetMyAllSubordinates(GetOutUi());
                    break;
                case R.id.btn_goods_all:
                    RandomExtractGoodsList();
                    break;
                case R.id.btn_goods_search:
                    DirectionalRetrievalGoodsList();
                    break;
                case R.id.btn_goods_info:
                    API_IO.GetNewGoodsInfo(ThisPage, ThisAPP, GoodsID());
                    break;
                case R.id.btn_goods_edit:
                    API_IO.EditGoodsInfoParams(ThisPage, ThisActivity, GoodsID());
                    break;
                case R.id.btn_goods_new:
                    API_IO.GetThumbAndDetailsNewGoods(ThisPage, ThisActivity, takePhotoUtil, UI_IO);
                    break;
                case R.id.btn_goods_thumb:
                    run_AddImagesToGoodsThumb();
                    break;
                case R.id.btn_goods_details:
                    run_AddImagesToGoodsDetails();
                    break;
            }
        }
    };

    @Override
    public void ShowMes(String msg) {
        // Each message gets its own line: "a" then "b" leaves "a\nb\n" appended to the view.
        Message.append(msg + "\n");
    }

    @Override
    public ApiOutUi GetOutUi() {
        return Out;
    }

    /**
     * Kept in a final field, so GetOutUi hands the same instance to every caller.
     */
    private final ApiOutUi Out = new ApiOutUi() {
        @Override
        public void OutGoodsList(ArrayList<GoodsSimpleInfo> msg) {
            // Example: id 7, title "玉牌" and price "12" print "【7】 玉牌 12 元"; the price appears as
            // the server's text.
            for (GoodsSimpleInfo GSI : msg) ShowMes("【" + GSI.id + "】 " + GSI.title + " " + GSI.price + " 元");
        }

        @Override
        public void OutGoodsInfo(GoodsInfo InfoMsg) {
            // Reads the static GoodsInfo state rather than the argument, so it shows whichever
            // goods was loaded last.
            for (String line : GoodsInfo.GetSketch()) ShowMes(line);
            TextView title = (TextView) findViewById(R.id.goods_title);
            title.setText(GoodsInfo.title);
            // Title and price get an edit click, place gets a radio click, and price class gets a
            // radio dialog built for the current goods id, so each view edits its own field.
            UI_IO.SetTextViewEditClick(title, GoodsParams.产品标题, ThisActivity);
            TextView price = (TextView) findViewById(R.id.goods_price);
            price.setText(GoodsInfo.price + "");
            UI_IO.SetTextViewEditClick(price, GoodsParams.出售价格, ThisActivity);
            TextView placeid = (TextView) findViewById(R.id.goods_placeid);
            placeid.setText(GoodsParams.placeidToString(GoodsInfo.placeid));
            UI_IO.SetTextViewRadioClick(placeid, GoodsParams.料子产地ID, ThisActivity);
            TextView priceid = (TextView) findViewById(R.id.goods_priceid);
            priceid.setText(GoodsParams.priceidToString(GoodsInfo.priceid));
            priceid.setOnClickListener(GoodsParams.EstablishRadioDialog(GoodsInfo.id, GoodsParams.价格分类ID, priceid, ThisActivity));
            // -1 is the "not set" value from StringToInt, so goods without a thumb make no image
            // request; otherwise the thumb is fetched at 90 by 60.
            if (GoodsInfo.thumbid > -1)
                API_UI_Interface.LoadImage(GoodsInfo.GetThumbUrl(90, 60), (ImageView) findViewById(R.id.goods_thumb), ThisActivity);
        }

        @Override
        public void OutGoodsImageList(ArrayList<ImageInfo> msg) {
            // Uses the same 90 by 60 size as the thumb.
            API_UI_Interface.LongImageII((LinearLayout) findViewById(R.id.goods_images), msg, 90, 60, ThisActivity);
        }

        @Override
        public void OutUserInfo(UserInfo msg) {
            // Built from the static UserInfo fields, so it shows the last user that SetUserInfo
            // read.
            ShowMes("【" + UserInfo.id + "】 " + UserInfo.accountName + " 昵称：" + UserInfo.nick_name
                    + " 手机：" + UserInfo.mobile + " 头像：" + UserInfo.avatarid
                    + " 身份证：" + UserInfo.idcard_front_id + " " + UserInfo.idcard_back_id);
        }

        @Override
        public void OutUserList(ArrayList<UserSimpleInfo> msg) {
            for (UserSimpleInfo USI : msg) ShowMes("【" + USI.id + "】 " + USI.accountName);
        }

        @Override
        public void OutAllSubUserList(List<List<UserItem>> AllUser) {
            // The outer index is the level, printed 1-based: lists of 3 and 0 users print "第1级下级：3
            // 人", then those three users, then "第2级下级：0 人". Name and detail are joined with no
            // separator.
            for (int i = 0; i < AllUser.size(); i++) {
                ShowMes("第" + (i + 1) + "级下级：" + AllUser.get(i).size() + " 人");
                for (UserItem UI : AllUser.get(i)) ShowMes(UI.name + UI.detail);
            }
        }
    };
}
