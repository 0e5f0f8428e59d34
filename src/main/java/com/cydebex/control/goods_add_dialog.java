/*
 * Builds and immediately shows a dialog for entering a new product: a thumbnail from a file, five
 * text fields, confirm and cancel buttons, and an optional group of extra images. Both
 * constructors run ViewInit, which inflates the layout, wires up the fields and buttons, and ends
 * by calling show(), so the dialog is on screen as soon as the object exists. Each field gets a
 * watcher that changes its background colour by text length. The caller registers a
 * ClickListenerInterface afterwards. A button press reads that listener at that moment and passes
 * it the shown dialog, plus the current field text packed as HttpParams.
 */
package com.cydebex.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.HttpParams;
import com.cydebex.R;
import com.cydebex.frame.API_UI_Interface;

import java.io.File;
import java.util.ArrayList;

public class goods_add_dialog extends AlertDialog.Builder {

    /**
     * Holds the dialog returned by show() at the end of ViewInit; it is null until then and is the
     * instance handed to both callbacks.
     */
    private AlertDialog dialog = null;
    private Context context;//上下文

    //标题
    private EditText title_dialog;
    //价格
    private EditText price_dialog;
    //重量
    private EditText weight_dialog;
    //售后服务
    private EditText customservice_dialog;
    //内容详情
    private EditText detail_dialog;
    //宝贝图片
    private ImageView thumb_Image;
    //确定和取消按钮
    private Button OK_Button, NO_Button;
    //图片根布局View
    private LinearLayout goodsImagegroup;
    private Activity App;
    /**
     * Image shown as the thumbnail; when null, the thumbnail view keeps whatever the layout gives
     * it.
     */
    private File thumbFile = null;
    public goods_add_dialog(Activity app,File file) {
        super(app);
        ViewInit(app,file);
    }

    /**
     * ViewInit runs first, so goodsImagegroup already exists when the Runnable is posted to it.
     */
    public goods_add_dialog(Activity app, File file, final ArrayList<File> ImageList) {
        super(app);
        ViewInit(app,file);
        // The detail images go into goodsImagegroup once it has its height.
        goodsImagegroup.post(new Runnable() {
            public void run() {
                API_UI_Interface.LongImageF(goodsImagegroup, ImageList, App);
            }
        });
    }

    private void ViewInit(Activity app,File file){
        context = app;
        App=app;
        thumbFile = file;
        // Inflated with no parent because the builder takes the view; setView must come before
        // show() below, since show() creates the dialog from the builder's current settings.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_add, null);
        setView(view);
        thumb_Image = view.findViewById(R.id.goodsImage);
        title_dialog = view.findViewById(R.id.title_dialog);
        // Thresholds differ per field: the title is highlighted past 12 characters, price past 2,
        // weight past 16, after-sales service past 18 and detail past 20.
        title_dialog.addTextChangedListener(NewTextWatcher(title_dialog,12));
        price_dialog = view.findViewById(R.id.price_dialog);
        price_dialog.addTextChangedListener(NewTextWatcher(price_dialog,2));
        weight_dialog= view.findViewById(R.id.weight_dialog);
        weight_dialog.addTextChangedListener(NewTextWatcher(weight_dialog,16));
        customservice_dialog= view.findViewById(R.id.customservice_dialog);
        customservice_dialog.addTextChangedListener(NewTextWatcher(customservice_dialog,18));
        detail_dialog= view.findViewById(R.id.detail_dialog);
        detail_dialog.addTextChangedListener(NewTextWatcher(detail_dialog,20));

        OK_Button = view.findViewById(R.id.OK_Button);
        goodsImagegroup = view.findViewById(R.id.goodsImagegroup);
        NO_Button = view.findViewById(R.id.No_Button);

        // One listener class serves both buttons and tells them apart by view id.
        OK_Button.setOnClickListener(new clickListener());
        NO_Button.setOnClickListener(new clickListener());

        OK_Button.setTextColor(Color.BLUE);
        NO_Button.setTextColor(Color.BLACK);

        if (null!=thumbFile) {
            // Glide loads the file asynchronously; if it cannot be loaded, the launcher icon is
            // shown instead.
            Glide.with(App)
                    .load(thumbFile)
                    .error(R.mipmap.ic_launcher)    //此处设置加载失败时显示的资源
                    .into(thumb_Image);
        }
        // Showing here means the constructor returns an already visible dialog; setClicklistener
        // can still be called afterwards, because onClick looks the listener up on each press.
        dialog=show();
    }

    /**
     * Gives a field the highlight background once its text is longer than Least characters, and
     * white otherwise. Example: with Least 2, "100" is highlighted but "10" is not.
     */
    private TextWatcher NewTextWatcher(final EditText mEditText,final int Least){
        return new TextWatcher() {
            // Text captured in onTextChanged, which Android calls before afterTextChanged for the
            // same edit, so the length check reads the text after the edit.
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp=s;
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (temp.length()>Least) {
                    mEditText.setBackgroundColor(Color.parseColor("#9902ff35"));
                }else{
                    mEditText.setBackgroundColor(Color.parseColor("#ffffffff"));
                }
            }
        };
    }

    private boolean title_complete=false;
    private boolean price_complete=false;
    private boolean weight_complete=false;
    private boolean customservice_complete=false;
    private boolean detail_complete=false;

    private boolean isAllTextIn(){
        return title_complete|price_complete|weight_complete|customservice_complete|detail_complete;
    }

    /**
     * Reads the five fields at call time, so the values are whatever is typed when confirm is
     * pressed; text goes in as typed, and an empty field gives an empty string under its key.
     */
    public final HttpParams FieldsToParams(){
        HttpParams httpParams=new HttpParams();
        httpParams.put("title",title_dialog.getText().toString());
        httpParams.put("price",price_dialog.getText().toString());
        httpParams.put("weight",weight_dialog.getText().toString());
        httpParams.put("customservice",customservice_dialog.getText().toString());
        httpParams.put("detail",detail_dialog.getText().toString());
        return httpParams;
    }

    /**
     * Callbacks for the two buttons; neither button closes the dialog itself, so an implementation
     * that wants it gone calls dismiss on the dialog it receives.
     */
    public interface ClickListenerInterface {
        void doConfirm(AlertDialog dialog, HttpParams httpParams);
        void doCancel(AlertDialog dialog);
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.OK_Button:
                    // With no listener registered, a press does nothing and the dialog stays open.
                    if (null!=clickListenerInterface) {
                        clickListenerInterface.doConfirm(dialog,FieldsToParams());
                    }
                    break;
                case R.id.No_Button:
                    if (null!=clickListenerInterface) {
                        clickListenerInterface.doCancel(dialog);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null until setClicklistener is called; calling it again replaces the previous listener.
     */
    private ClickListenerInterface clickListenerInterface = null;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
