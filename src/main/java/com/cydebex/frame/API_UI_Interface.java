/*
 * Builds the app's dialogs and click handlers for editing goods fields, adding goods, logging in,
 * registering users, editing info params, filtering goods and previewing images. A single field
 * edit goes through EditParams, which sends the new value for the goods whose id is GoodsInfo.id,
 * and the TextView is updated only after that call returns true. Adding goods runs
 * goods_add_dialog, then a chain of single-choice dialogs over GoodsParams.属性选项 driven by the
 * shared ID field, and finally API_IO.Goods_Add with the collected HttpParams and images. Login
 * and registration dialogs close only when their API_IO callbacks report success. The constructor
 * writes the static ToMsg and App fields, so the latest instance's values are seen by every
 * caller.
 */
package com.cydebex.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.model.HttpParams;
import com.cydebex.R;
import com.cydebex.TakePhotoUtil;
import com.cydebex.auxiliary.ApiInParameter;
import com.cydebex.auxiliary.ApiOutUi;
import com.cydebex.auxiliary.ApiPage;
import com.cydebex.auxiliary.ApiTransfer;
import com.cydebex.auxiliary.ExecutionNotice;
import com.cydebex.auxiliary.GoodsAttribute;
import com.cydebex.auxiliary.YesOrNo;
import com.cydebex.control.ComboBox;
import com.cydebex.control.goods_add_dialog;
import com.cydebex.entity.GoodsInfo;
import com.cydebex.entity.GoodsParams;
import com.cydebex.entity.ImageInfo;
import com.cydebex.entity.SearchCriteria;
import com.cydebex.entity.UserParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class API_UI_Interface {
    /**
     * Static, so all instances share it; each constructor call overwrites the previous value.
     */
    private static ApiPage ToMsg = null;
    /**
     * Read by ShowDialogImage(String); it stays null until an instance has been constructed.
     */
    private static Activity App = null;
    public API_UI_Interface(ApiPage Msg, Activity app){
        ToMsg = Msg;
        App = app;
    }

    // Sends the field of the loaded goods; GoodsInfo.id says which
    private boolean EditParams(String keyword, String txt) {
        // Always returns true, so callers treat the edit as accepted once the request has been
        // handed to function.Edit_Params.
        HttpParams Params = new HttpParams();
        // The goods id travels as a string, e.g. id 42 is sent as "42", beside the single changed
        // field.
        Params.put(GoodsParams.产品序号, GoodsInfo.id + "");
        Params.put(keyword, txt);
        function.Edit_Params("goods", Params, function.API_Type.EditGoodsInfo);
        return true;
    }

    /**
     * Builds a text-input dialog prefilled with the TextView's current text; the positive button
     * sends the typed text under Keyword and then copies it into the TextView, and the negative
     * button changes nothing.
     */
    private AlertDialog.Builder EstablishEditDialog(final String Title, final String Message,
                                                    final String Keyword, final TextView textView,
                                                    Activity app) {
        final EditText editText = new EditText(app);
        // Prefilling means an edit starts from the value already shown rather than from an empty
        // box.
        editText.setText(textView.getText().toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(app)
                .setTitle(Title)
                .setMessage(Message)
                .setView(editText)
                .setIcon(R.mipmap.ic_launcher);
        // Empty on purpose: AlertDialog closes itself after any button click, so the cancel button
        // needs no action of its own.
        DialogInterface.OnClickListener ESC = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder.setNegativeButton("取消", ESC);
        DialogInterface.OnClickListener ok =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read at click time, not when the dialog is built, so it holds what the
                        // user actually typed.
                        String txt = editText.getText().toString();
                        if (EditParams(Keyword, txt)) {
                            textView.setText(txt);
                        }
                    }
                };
        builder.setPositiveButton("确定", ok);
        return builder;
    }

    /**
     * Each click builds a fresh dialog, so the prefill always reflects the TextView's text at that
     * moment.
     */
    private View.OnClickListener SetTextEditClick(final String Title, final String Message,
                                                  final String Keyword, final TextView textView,
                                                  final Activity APP) {
        return new View.OnClickListener() {
            public void onClick(View view) {
                EstablishEditDialog(Title, Message, Keyword, textView, APP).show();
            }
        };
    }

    public void SetTextViewEditClick(final TextView textView, final String keyword, final Activity app) {
        // The dialog message is the prompt GoodsParams gives for this keyword.
        String Message = GoodsParams.GoodsToPrompt(keyword);
        // The title is fixed once, when the listener is attached, from whether the TextView was
        // empty then; later text changes do not switch it.
        String BoxTitle = (textView.getText().toString().isEmpty()) ? "请输入。。。" : "请修改。。。";
        textView.setOnClickListener(SetTextEditClick(BoxTitle, Message, keyword, textView, app));
    }

    /**
     * Offers the options GoodsParams lists for Keyword; the value sent to the server is the
     * 1-based position of the chosen option, not its text.
     */
    private AlertDialog.Builder EstablishRadioDialog(final String Keyword, final TextView textView, Activity app) {
        final String[] Option = GoodsParams.KeywordToOption(Keyword);
        // ID is 1-based here; 0 means nothing selected
        ID = Arrays.asList(Option).indexOf(textView.getText().toString()) + 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(app);

        builder.setTitle(GoodsParams.GoodsToPrompt(Keyword));
        // ID - 1 is the preselected index; when the current text is not among the options, indexOf
        // gives -1, ID becomes 0 and -1 shows nothing checked. Example: options {"a","b","c"} and
        // text "b" give ID 2 and index 1.
        builder.setSingleChoiceItems(Option, ID - 1,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Only records the pick in the shared ID field; nothing is sent until the
                        // positive button is pressed.
                        ID = which + 1;
                    }
                }
        );
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The range check rejects ID 0 (no pick), and short-circuiting means EditParams
                // runs only for a valid pick. Choosing the third option sends "3" and then shows
                // Option[2].
                if (ID > 0 && ID < Option.length + 1 && EditParams(Keyword, ID + "")) {
                    textView.setText(Option[ID - 1]);
                }
            }
        });
        return builder;
    }

    /**
     * Shared by two flows: the radio dialog keeps a 1-based option number here, while the
     * add-goods chain keeps a 0-based index into GoodsParams.属性选项. Starting either flow overwrites
     * the other's value.
     */
    private int ID;

    /**
     * One step of the add-goods chain: a single-choice list with nothing preselected (-1) and no
     * buttons, so only picking an item moves the chain forward.
     */
    private AlertDialog.Builder
    NewBuilderShow(final String Message, final String[] Option, Activity app,
                   final String Keyword, final HttpParams Hp, final GoodsAttribute out) {
        AlertDialog.Builder builder = new AlertDialog.Builder(app);
        builder.setTitle("请选择属于：" + Message);
        builder.setSingleChoiceItems(Option, -1,
                SetKey(Keyword, Hp, out, app)
        );
        builder.create();
        return builder;
    }

    public void SetTextViewRadioClick(final TextView textView, final String keyword,
                                      final Activity app) {
        // Each click builds a new radio dialog, so the preselection follows the TextView's current
        // text.
        textView.setOnClickListener(SetRadioClick(keyword, textView, app));
    }

    // Steps through GoodsParams.属性选项 one dialog at a time, then hands the collected params on
    private DialogInterface.OnClickListener SetKey(final String Keyword, final HttpParams HP,
                                                   final GoodsAttribute Out,
                                                   final Activity APP) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stores the 1-based pick under this step's key, e.g. the second option writes
                // "2".
                HP.put(Keyword, (which + 1) + "");
                // The current step is closed before the next one opens, so only one chain dialog
                // is on screen at a time.
                dialog.dismiss();
                // Advances to the next attribute. With three entries in GoodsParams.属性选项, ID goes
                // 0→1→2→3, and the third pick reaches the length and ends the chain.
                ID += 1;
                if (ID == GoodsParams.属性选项.length) {
                    // With a null Out, the collected params go nowhere and no further dialog
                    // opens.
                    if (Out != null)
                        Out.OutOption(HP);
                } else {
                    NewSetShow(HP, Out, APP);
                }
            }
        };
    }

    private void NewSetShow(HttpParams HP, GoodsAttribute Out, Activity app) {
        // ID must lie in 0..length-1 here; a value at or past the length throws
        // ArrayIndexOutOfBoundsException, which is why callers reset ID to 0 before the first
        // step.
        String Keyword = GoodsParams.属性选项[ID].toString();
        String Message = GoodsParams.GoodsToPrompt(Keyword);
        String[] Option = GoodsParams.KeywordToOption(Keyword);
        NewBuilderShow(Message, Option, app, Keyword, HP, Out).show();
    }

    /**
     * Final step of the chain for one image: installs the result callback and then submits the
     * params and image through API_IO.Goods_Add.
     */
    private GoodsAttribute NewGoodsAttribute(final ApiPage ACT, final Application APP, final File ImageFile) {
        return (new GoodsAttribute() {
            public void OutOption(HttpParams HP) {
                // Assigned before Goods_Add so it is in place when results arrive; as a single
                // field of API_IO it replaces whatever callback was installed before.
                API_IO.CallPerson = (new ExecutionNotice() {
                    public void SendList(ArrayList<String> list) {
                        // Result lists longer than three entries are shown to the user; every list
                        // is written to the log either way.
                        if (list.size() > 3) {
                            ACT.ShowMes(list.toString());
                        }
                        Log.d("OutOption", list.toString());
                    }
                });
                API_IO.Goods_Add(ACT, APP, HP, ImageFile);
                Log.d("OutOption", HP.toString());
            }
        });
    }

    /**
     * Same as the one-image version, except that ImageList is also passed to Goods_Add.
     */
    private GoodsAttribute NewGoodsAttribute(final ApiPage ACT, final Application APP,
                                             final File ImageFile, final ArrayList<File> ImageList) {
        return (new GoodsAttribute() {
            public void OutOption(HttpParams HP) {
                API_IO.CallPerson = (new ExecutionNotice() {
                    public void SendList(ArrayList<String> list) {
                        if (list.size() > 3) {
                            ACT.ShowMes(list.toString());
                        }
                        Log.d("OutOption", list.toString());
                    }
                });
                API_IO.Goods_Add(ACT, APP, HP, ImageFile, ImageList);
                Log.d("OutOption", HP.toString());
            }
        });
    }

    private View.OnClickListener SetRadioClick(final String Keyword, final TextView textView,
                                               final Activity app) {
        return new View.OnClickListener() {
            public void onClick(View view) {
                EstablishRadioDialog(Keyword, textView, app).show();
            }
        };
    }

    /**
     * Confirm closes the goods form and starts the attribute chain with the form's params; cancel
     * only closes the form.
     */
    private goods_add_dialog.ClickListenerInterface
    AddGoodsEvent(final ApiPage Act, final Activity App, final File ImageFile) {
        return (new goods_add_dialog.ClickListenerInterface() {
            @Override
            public void doConfirm(AlertDialog dialog, HttpParams hp) {
                dialog.dismiss();
                // Resets the shared step counter, which may still hold a value from an earlier
                // chain or radio dialog, so the chain begins at the first attribute.
                ID = 0;
                NewSetShow(hp, NewGoodsAttribute(Act, App.getApplication(), ImageFile), App);
            }

            @Override
            public void doCancel(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Multi-image variant: identical flow, but the final step also submits ImageList.
     */
    private goods_add_dialog.ClickListenerInterface
    AddGoodsEvent(final ApiPage Act, final Activity App, final File ImageFile, final ArrayList<File> ImageList) {
        return (new goods_add_dialog.ClickListenerInterface() {
            @Override
            public void doConfirm(AlertDialog dialog, HttpParams hp) {
                dialog.dismiss();
                ID = 0;
                NewSetShow(hp,
                        NewGoodsAttribute(Act, App.getApplication(), ImageFile, ImageList), App);
            }

            @Override
            public void doCancel(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    public void AddNewGoodsInfo(final ApiPage act,
                                final Activity app,
                                final File file) {
        // The form gets the image file, and the listener attached next decides what confirm and
        // cancel do.
        goods_add_dialog ADD = new goods_add_dialog(app, file);
        ADD.setClicklistener(AddGoodsEvent(act, app, file));
    }

    public void AddNewGoodsInfo(final ApiPage act,
                                final Activity app,
                                final File Imagefile,
                                final ArrayList<File> ImageList) {
        // The form also receives the extra images, and the same list is carried through to the
        // final submit.
        goods_add_dialog ADD = new goods_add_dialog(app, Imagefile, ImageList);
        ADD.setClicklistener(AddGoodsEvent(act, app, Imagefile, ImageList));
    }

    /**
     * Handles the result of picking an image: the compressed copy's path is used, and the
     * add-goods form opens only when that file exists; otherwise nothing happens.
     */
    public ApiInParameter GetImageFileToCreateNewGoods(final ApiPage Act, final Activity App) {
        return new ApiInParameter() {
            @Override
            public void ImagesChoiceHandle(TResult result) {
                String Path = result.getImage().getCompressPath();
                File file = new File(Path);
                if (file.exists()) {
                    AddNewGoodsInfo(Act, App, file);
                }
            }
        };
    }

    public TakePhotoUtil.SimpleTakePhotoListener GetImageFileToCreateNewGoods_UI(final ApiPage Act, final Activity App) {
        // Wraps the same handler in TakePhotoUtil's success listener so a photo-taking flow can
        // feed the add-goods form.
        return TakePhotoUtil.GetImageTakeSuccess(GetImageFileToCreateNewGoods(Act, App));
    }

    /**
     * Login result callback: on success it saves or clears the credentials according to the two
     * checkbox states captured at click time and closes the dialog; on failure the dialog stays
     * open for another try.
     */
    private static ApiOutUi CreateLoginOut(final AlertDialog Dialog, final SharedPreferences sp,
                                           final boolean Memory, final boolean Automatic,
                                           final String name, final String pswd) {

        return new ApiOutUi() {
            @Override
            public void OutLoginIsLogined(boolean IsLogined) {
                if (IsLogined) {
                    saveUserInfo(sp, Memory, Automatic, name, pswd);
                    Dialog.dismiss();
                }
            }
        };
    }

    /**
     * With memory true it writes name, password and both flags; with memory false it nulls name
     * and password and sets memory false, but leaves the stored "automatic" flag as it was.
     */
    private static void saveUserInfo(SharedPreferences sp,
                                     boolean memory,
                                     boolean automatic,
                                     String name,
                                     String pswd) {
        if (memory) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("uname", name);
            editor.putString("upswd", pswd);
            editor.putBoolean("memory", true);
            if (automatic) {
                editor.putBoolean("automatic", true);
            } else {
                editor.putBoolean("automatic", false);
            }
            // commit() writes synchronously, so the values are stored before the dialog is
            // dismissed.
            editor.commit();
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("uname", null);
            editor.putString("upswd", null);
            editor.putBoolean("memory", false);
            editor.commit();
        }

    }

    public static void UserLoginDialog(final YesOrNo OCL, final ApiPage Msg, final Activity app) {
        // Links API_IO to the given page before any login request can be made from this dialog.
        API_IO.SetAndActivityInterfaceAssociation(Msg, app.getApplication());
        AlertDialog.Builder DialogBuilder = new AlertDialog.Builder(app);
        final View view = LayoutInflater.from(app).inflate(R.layout.dialog_user_login, null);
        DialogBuilder.setView(view);

        CircleImageView UserImage = view.findViewById(R.id.profile_image);
        final EditText mUserName = view.findViewById(R.id.edit_username);
        final EditText mPassword = view.findViewById(R.id.edit_password);
        Button OKClick = view.findViewById(R.id.id_signin_button_ser);
        Button NOClick = view.findViewById(R.id.clr_button);
        final CheckBox automatic = view.findViewById(R.id.automatic);
        final CheckBox memory = view.findViewById(R.id.memory);
        // Same file and keys that saveUserInfo writes, so saved credentials come back here on the
        // next open.
        final SharedPreferences sp = app.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        boolean isMemory = sp.getBoolean("memory", false);
        // The automatic flag is restored only when memory is set; with memory off both boxes start
        // unchecked.
        if (isMemory) {
            mUserName.setText(sp.getString("uname", null));
            mPassword.setText(sp.getString("upswd", null));
            memory.setChecked(true);
            boolean isAutomatic = sp.getBoolean("automatic", false);
            if (isAutomatic) {
                automatic.setChecked(true);
            }
        }
        // Unchecking memory also unchecks automatic and wipes the saved credentials at once,
        // before any login attempt.
        memory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    automatic.setChecked(false);
                    saveUserInfo(sp, false, false, "", "");
                }
            }
        });
        // Shown before the button listeners are attached so they can capture this AlertDialog
        // instance and dismiss it.
        final AlertDialog Dialog = DialogBuilder.show();
        final View.OnClickListener OKC = new View.OnClickListener() {  //点击事件监听器
            @Override
            public void onClick(View v) {
                String name = mUserName.getText().toString();
                String pswd = mPassword.getText().toString();
                // trim() is used only for the emptiness check; the untrimmed text is what gets
                // sent, e.g. " bob " is sent with its spaces.
                if (name.trim().equals("")) {
                    Toast.makeText(app, "请您输入用户名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pswd.trim().equals("")) {
                    Toast.makeText(app, "请您输入密码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean Memory = memory.isChecked();
                boolean Automatic = automatic.isChecked();
                // API_IO.Login takes the result callback and OCL, and the returned object's Login
                // starts the request with the entered name and password.
                API_IO.Login(CreateLoginOut(Dialog, sp, Memory, Automatic, name, pswd), OCL).
                        Login(name, pswd);
            }
        };
        OKClick.setOnClickListener(OKC);

        View.OnClickListener NO = (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel keeps saved credentials only while memory is still checked, then closes
                // and reports the refusal through OCL when one was given.
                if (!memory.isChecked()) {
                    saveUserInfo(sp, false, false, "", "");
                }
                Dialog.dismiss();
                if (OCL != null) {
                    OCL.No();
                }
            }
        });
        NOClick.setOnClickListener(NO);
    }

    /**
     * Shows the field-specific hint in the title TextView when a field gains focus; losing focus
     * leaves the last hint in place.
     */
    private static View.OnFocusChangeListener EditShowPrompt(final TextView TV, final String Txt) {
        return (new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    TV.setText(Txt);
                }
            }
        });
    }

    /**
     * Registration form: each field shows its own hint on focus, the level ComboBox list depends
     * on the buyer/seller choice, and submit sends every field to API_IO.UserInfo_Add.
     */
    public static final void AddUserInfoDialog(Activity app, final UserParams.UserTo dataTo) {
        AlertDialog.Builder DialogBuilder = new AlertDialog.Builder(app);
        View view = LayoutInflater.from(app).inflate(R.layout.dialog_user_add, null);
        DialogBuilder.setView(view);
        final AlertDialog Dialog = DialogBuilder.show();

        TextView tv_Title_Prompt = view.findViewById(R.id.tv_Title_Prompt);
        tv_Title_Prompt.setText("请填写申请信息，红色必填。。");
        final EditText id_et_username = view.findViewById(R.id.id_et_username);
        id_et_username.setOnFocusChangeListener(EditShowPrompt(tv_Title_Prompt, "请输入用户名，手机号码也行"));
        final EditText id_et_nickname = view.findViewById(R.id.id_et_nickname);
        id_et_nickname.setOnFocusChangeListener(EditShowPrompt(tv_Title_Prompt, "请输入昵称，最好别具一格哦"));
        final EditText id_et_password = view.findViewById(R.id.id_et_password);
        id_et_password.setOnFocusChangeListener(EditShowPrompt(tv_Title_Prompt, "请输入登陆密码，要先记在脑子里哦"));
        final EditText id_et_password_sec = view.findViewById(R.id.id_et_password_sec);
        id_et_password_sec.setOnFocusChangeListener(EditShowPrompt(tv_Title_Prompt, "请输入备用密码，忘记密码的时候"));
        final EditText id_et_mobile_relative = view.findViewById(R.id.id_et_mobile_relative);
        id_et_mobile_relative.setOnFocusChangeListener(EditShowPrompt(tv_Title_Prompt, "请输入手机号码，方便联系。。"));
        final EditText id_et_QQ = view.findViewById(R.id.id_et_QQ);
        id_et_QQ.setOnFocusChangeListener(EditShowPrompt(tv_Title_Prompt, "请输入 QQ，或以后输入也行"));
        final EditText id_et_WeiXin = view.findViewById(R.id.id_et_WeiXin);
        id_et_WeiXin.setOnFocusChangeListener(EditShowPrompt(tv_Title_Prompt, "请输入微信，方便系统建设群。。"));
        final EditText id_et_Email = view.findViewById(R.id.id_et_Email);
        id_et_Email.setOnFocusChangeListener(EditShowPrompt(tv_Title_Prompt, "请输入邮箱，有活动便可通知。。"));

        final RadioButton id_rb_buyers = view.findViewById(R.id.id_rb_buyers);
        RadioButton id_rb_seller = view.findViewById(R.id.id_rb_seller);
        final ComboBox id_cb_level = view.findViewById(R.id.id_cb_level);
        // Starts with the list for true, the same list the buyers radio button selects.
        id_cb_level.setData(dataTo.GetToData(true));
        id_cb_level.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                boolean buyers = id_rb_buyers.isChecked();
                // Passes the picked row and the current buyer/seller state to dataTo, so the
                // chosen level is kept there rather than in this dialog.
                dataTo.GetToUiName(buyers, position);
            }
        });

        RadioGroup id_radio_group_gender = view.findViewById(R.id.id_radio_group_gender);

        RadioGroup.OnCheckedChangeListener OnTypeChange =
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Switching between buyer and seller swaps the level list; any other
                        // checked id leaves the list unchanged.
                        if (checkedId == R.id.id_rb_buyers) {
                            id_cb_level.setData(dataTo.GetToData(true));
                        } else if (checkedId == R.id.id_rb_seller) {
                            id_cb_level.setData(dataTo.GetToData(false));
                        }
                    }
                };
        id_radio_group_gender.setOnCheckedChangeListener(OnTypeChange);

        Button id_btn_reset = view.findViewById(R.id.id_btn_reset);
        // Only closes the dialog; the fields are not cleared.
        id_btn_reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Button id_btn_submit = view.findViewById(R.id.id_btn_submit);
        final ApiTransfer GetNewId = new ApiTransfer() {
            @Override
            public void ToNewID(int NewID) {
                // The dialog closes only when the server returns a positive new id; zero or a
                // negative id leaves it open with the entered data.
                if (NewID > 0) {
                    Dialog.dismiss();
                }
            }
        };
        id_btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Anything but a checked buyer button counts as seller, so the user type is always
                // "1" or "2".
                String buyers = (id_rb_buyers.isChecked()) ? "1" : "2";
                HttpParams Params = new HttpParams();
                Params.put("accountName", id_et_username.getText().toString());
                Params.put("nick_name", id_et_nickname.getText().toString());
                Params.put("password", id_et_password.getText().toString());
                Params.put("password_sec", id_et_password_sec.getText().toString());
                Params.put("mobile", id_et_mobile_relative.getText().toString());
                Params.put("qq", id_et_QQ.getText().toString());
                Params.put("weixin", id_et_WeiXin.getText().toString());
                Params.put("email", id_et_Email.getText().toString());
                Params.put("user_type", buyers);
                // The grade comes from dataTo, keyed by the same "1"/"2" string sent as user_type.
                Params.put("gradeId", dataTo.GetToValue(buyers));
                // Both recommender and creator are the id of the user currently logged in through
                // API_IO.
                Params.put("recommender", API_IO.MyLoginInfo().UserId + "");
                Params.put("creater", API_IO.MyLoginInfo().UserId + "");
                Params.put("status", "1");
                Params.put("address_anc", "中国");
                API_IO.UserInfo_Add(Params, GetNewId);
            }
        });
    }

    /**
     * Generic param editor: the ComboBox lists dataTo's entries, picking one loads its current
     * value into the edit box, and OK hands the edited text back to dataTo.
     */
    public static void NewInfoUserEdit(Activity app, final GoodsParams.InfoTo dataTo) {
        AlertDialog.Builder DialogBuilder = new AlertDialog.Builder(app);
        View view = LayoutInflater.from(app).inflate(R.layout.dialog_edit_params, null);
        DialogBuilder.setView(view);
        final AlertDialog Dialog = DialogBuilder.show();

        final TextView id_combobox_title = view.findViewById(R.id.id_combobox_title);
        final ComboBox id_combobox = view.findViewById(R.id.id_combobox);
        final EditText id_EditParams = view.findViewById(R.id.id_EditParams);
        // The title starts at the first entry, so GetToData() needs at least one element or this
        // line throws.
        id_combobox_title.setText("请编辑：" + dataTo.GetToData()[0]);
        Button id_Edit_NO = view.findViewById(R.id.id_Edit_NO);
        Button id_Edit_OK = view.findViewById(R.id.id_Edit_OK);
        id_combobox.setData(dataTo.GetToData());

        ComboBox.ListViewItemClickListener OnRowPick = new ComboBox.ListViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Maps the row position to a param name, then looks up that name's current value
                // to prefill the edit box.
                String ParamsName = dataTo.GetToUiName(position);
                id_combobox_title.setText("请编辑：" + ParamsName);
                id_EditParams.setText(dataTo.GetToValue(ParamsName));
            }
        };
        id_combobox.setListViewOnClickListener(OnRowPick);

        View.OnClickListener OnOK = new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog stays open after OK, so several params can be edited in one session;
                // only the cancel button closes it.
                dataTo.SetToUpdate(id_EditParams.getText().toString());
            }
        };
        id_Edit_OK.setOnClickListener(OnOK);
        View.OnClickListener OnNO = new View.OnClickListener() {
            public void onClick(View v) {
                Dialog.dismiss();
            }
        };
        id_Edit_NO.setOnClickListener(OnNO);
    }

    /**
     * Full-size image preview: Glide loads the path into the dialog's ImageView and falls back to
     * the launcher icon on error; tapping the image or outside the dialog closes it.
     */
    public static void ShowDialogImage(final String Path, Activity app) {
        AlertDialog.Builder builder = new AlertDialog.Builder(app,
                R.style.ShowDialogImage_style);
        builder.setTitle("请输入");
        builder.setIcon(android.R.drawable.btn_star);
        builder.setCancelable(true);
        // The dialog is created first so its own inflater can be used for the image layout.
        final AlertDialog dialog = builder.create();

        LayoutInflater inflater = dialog.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_image_view,
                (ViewGroup) dialog.findViewById(R.id.ad_view_RelativeLayout_2));
        dialog.setView(layout);
        dialog.setCanceledOnTouchOutside(true);
        final ImageView imageView = layout.findViewById(R.id.ad_view_image);
        ImageView closeBtn = layout.findViewById(R.id.ad_view_closeButton);

        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        // A transparent window background leaves only the image layout visible, without the usual
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(cd);
        dialog.setCanceledOnTouchOutside(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Glide.
                with(app).
                load(Path).
                error(R.mipmap.ic_launcher).
                into(imageView);
        dialog.show();
    }

    public static void ShowDialogImage(final String Path) {
        // Depends on the static App set by the constructor, so an instance must have been created
        // first.
        ShowDialogImage(Path, App);
    }

    /**
     * Captures the path and activity so each clicked image opens its own preview.
     */
    public static View.OnClickListener NewViewClick(final String Path, final Activity app) {
        return new View.OnClickListener() {
            public void onClick(View view) {
                ShowDialogImage(Path, app);
            }
        };
    }

    /**
     * Loads the image with the launcher icon as the error fallback and makes a tap open the same
     * url in the preview dialog.
     */
    public static void LoadImage(String url, ImageView imageView, Activity App) {
        Glide.with(App)
                .load(url)
                .error(R.mipmap.ic_launcher)
                .into(imageView);
        imageView.setOnClickListener(NewViewClick(url, App));
    }

    public static void LongImageII(LinearLayout ImagePanel,
                                   ArrayList<ImageInfo> GoodsImages,
                                   int Width,
                                   int Height,
                                   Activity app) {
        // A null or empty list returns before clearing, so the panel keeps the images it already
        // shows.
        if ((GoodsImages == null) || (GoodsImages.size() <= 0)) {
            return;
        }
        ImagePanel.removeAllViews();
        // The panel must already be laid out: getHeight() is 0 before layout, and every size below
        // is derived from this height.
        int PanelHeight = ImagePanel.getHeight();
        // One LayoutParams object is shared by all thumbnails: width wraps the image, height
        // equals the panel's.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, PanelHeight
                );
        for (int i = 0; i < GoodsImages.size(); i++) {
            ImageInfo II = GoodsImages.get(i);
            ImageView imageView = new ImageView(app);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(layoutParams);
            // Caps width at twice the height, e.g. a 200 px panel allows thumbnails of at most
            // 400×200.
            imageView.setMaxWidth(PanelHeight * 2);
            imageView.setMaxHeight(PanelHeight);
            // The click opens the full GetImageUrl(), while the thumbnail loads the sized
            // GetImageUrl(Width, Height).
            imageView.setOnClickListener(NewViewClick(II.GetImageUrl(), app));
            Glide.with(app)
                    .load(II.GetImageUrl(Width, Height))
                    .into(imageView);
            // Inserting at index 0 puts each new image first, so the panel shows the list
            // reversed: [a,b,c] appears as c, b, a.
            ImagePanel.addView(imageView, 0);
        }
    }

    /**
     * Same strip as LongImageII but for local files; the preview dialog opens the file's path.
     */
    public static void LongImageF(LinearLayout ImagePanel,
                                  ArrayList<File> GoodsImages,
                                  Activity app) {
        if ((GoodsImages == null) || (GoodsImages.size() <= 0)) {
            return;
        }
        ImagePanel.removeAllViews();
        int PanelHeight = ImagePanel.getHeight();
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, PanelHeight
                );
        for (int i = 0; i < GoodsImages.size(); i++) {
            File II = GoodsImages.get(i);
            ImageView imageView = new ImageView(app);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(layoutParams);
            imageView.setMaxWidth(PanelHeight * 2);
            imageView.setMaxHeight(PanelHeight);
            imageView.setOnClickListener(NewViewClick(II.getPath(), app));
            Glide.with(app)
                    .load(II)
                    .override(PanelHeight * 2, PanelHeight)
                    .into(imageView);
            // Index 0 again, so files also appear in reverse list order.
            ImagePanel.addView(imageView, 0);
        }
    }

    /**
     * Wraps a ready-made view in a plain dialog; the view must not already have a parent, or
     * Android throws IllegalStateException when it is attached.
     */
    public static void ShowView(Activity app, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(app);
        final AlertDialog dialog = builder.create();
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Turns a 0-based ComboBox row into a 1-based value stored under Name, e.g. picking the third
     * row stores 3.
     */
    private static ComboBox.ListViewItemClickListener NewComboBoxClick(final SearchCriteria SC,
                                                                       final String Name) {
        return new ComboBox.ListViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SC.Set(Name, position + 1);
            }
        };
    }

    /**
     * Filter dialog: every ComboBox writes its pick into one SearchCriteria, and the search button
     * hands SC.Get() to OutRun and closes; the clear button closes without calling OutRun.
     */
    public static void ShowGoodsRetrievalCondition(Activity app, final GoodsAttribute OutRun) {
        final SearchCriteria SC = new SearchCriteria();
        AlertDialog.Builder DialogBuilder = new AlertDialog.Builder(app);
        View view = LayoutInflater.from(app).inflate(R.layout.goods_retrieval_condition, null);
        DialogBuilder.setView(view);
        final AlertDialog Dialog = DialogBuilder.show();

        final ComboBox id_TiCai_option = view.findViewById(R.id.id_TiCai_option);
        id_TiCai_option.setData(GoodsParams.雕刻题材);
        id_TiCai_option.setListViewOnClickListener(NewComboBoxClick(SC, "xxxx"));

        final ComboBox id_placeid_option = view.findViewById(R.id.id_placeid_option);
        id_placeid_option.setData(GoodsParams.料子种类);
        id_placeid_option.setListViewOnClickListener(NewComboBoxClick(SC, "placeid"));

        final ComboBox id_modelid_option = view.findViewById(R.id.id_modelid_option);
        id_modelid_option.setData(GoodsParams.装饰类型);
        id_modelid_option.setListViewOnClickListener(NewComboBoxClick(SC, "modelid"));

        final ComboBox id_priceid_option = view.findViewById(R.id.id_priceid_option);
        id_priceid_option.setData(GoodsParams.价格范围);
        id_priceid_option.setListViewOnClickListener(NewComboBoxClick(SC, "priceid"));

        final ComboBox id_gradeid_option = view.findViewById(R.id.id_gradeid_option);
        id_gradeid_option.setData(GoodsParams.销售等级);
        id_gradeid_option.setListViewOnClickListener(NewComboBoxClick(SC, "gradeid"));

        final ComboBox id_typeid_option = view.findViewById(R.id.id_typeid_option);
        id_typeid_option.setData(GoodsParams.适合人群);
        id_typeid_option.setListViewOnClickListener(NewComboBoxClick(SC, "typeid"));

        Button id_clr_button_set = view.findViewById(R.id.id_clr_button_set);
        id_clr_button_set.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Button id_signin_button_ser = view.findViewById(R.id.id_signin_button_ser);
        id_signin_button_ser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Called before dismiss, so OutRun receives the criteria while the dialog is still
                // open.
                OutRun.OutOption(SC.Get());
                Dialog.dismiss();
            }
        });

    }

}
