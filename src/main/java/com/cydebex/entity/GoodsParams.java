/*
 * Converts goods fields between three forms: the Chinese display names (kept as strings matching
 * the constant identifiers), the server parameter keys held by those constants, and the fields of
 * GoodsInfo. Parallel name and key arrays share indexes, so one row index yields both a label and
 * a key, while switch statements read and write GoodsInfo by name or by key. Category fields are
 * stored as 1-based IDs into fixed option arrays. Two UI helpers, a single-choice dialog listener
 * and an InfoTo editor, send one-field edits through function.Edit_Params and then write the same
 * value into the shown text or into GoodsInfo.
 */
package com.cydebex.entity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.cydebex.frame.PublicClass;
import com.cydebex.frame.function;

import java.util.Arrays;

/**
 * Holds only static members; everything here is used through the class name and never through an
 * instance.
 */
public class GoodsParams {

    //商品信息字段
    public static final String 产品序号="id";//序号
    public static final String 产品编号="goodsNo";//商品编号
    public static final String 产品ID="goodsId";
    public static final String 浏览数="views";//浏览
    public static final String 提成比="commision";//提成比例
    public static final String 库存量="stock";//商品库存
    public static final String 产品标题="title";//标题
    public static final String 尺寸重量="weight";//重量
    public static final String 总体描述="detail";//描述
    public static final String XXXX="cbPrice";//成本价
    public static final String 出售价格="price";//现价
    public static final String 淘宝链接="taobaolink";//链接
    public static final String 售后信息="customservice";//客服服务
    public static final String 缩略图URL="thumb";//缩略URL
    public static final String 略缩图ID="thumbid";//缩略ID
    public static final String 料子产地ID="placeid";//料子产地
    public static final String 价格分类ID="priceid";//分类ID
    public static final String 类型分类ID="typeid";//分类ID
    public static final String 等级分类ID="gradeid";//分类ID
    public static final String 款型分类ID="modelid";//分类ID
    public static final String 发布用户ID="userid";
    public static final String 视频URL="video";//视频URL
    public static final String 官方推荐状态="recommend";
    public static final String 进货人ID="purchaseid";
    public static final String 创建时间="createDate";
    public static final String 上架状态="shangjiaStatus";
    public static final String 产品类别ID="ProductClassId";

    /**
     * Lists the editable rows by display name; it leaves out 产品序号, 浏览数, 缩略图URL, 略缩图ID and 创建时间
     * from the full list. Its order must match GoodsUserParamsValue entry for entry, because the
     * editor turns a row index into a key through that array.
     */
    public static final String[] GoodsUserParamsName={"产品编号","产品ID","提成比","库存量","产品标题","尺寸重量","总体描述","XXXX","出售价格"
            ,"淘宝链接","售后信息","料子产地ID","价格分类ID","类型分类ID","等级分类ID","款型分类ID","发布用户ID","视频URL","官方推荐状态","进货人ID","上架状态","产品类别ID",};

    /**
     * Indexes 0 to 21 are valid; anything else, including -1, gives null rather than throwing.
     */
    public static String GetGoodsUserParamsName(int index){
        if(index>-1&&index<GoodsUserParamsName.length){
            return GoodsUserParamsName[index];
        }
        return null;
    }

    /**
     * Parallel to GoodsUserParamsName: index 0 is "产品编号" there and goodsNo here, and index 21 is
     * "产品类别ID" and ProductClassId.
     */
    private static final String[] GoodsUserParamsValue={   产品编号,产品ID,提成比,库存量,产品标题,尺寸重量,总体描述,XXXX,出售价格
            ,淘宝链接,售后信息,料子产地ID,价格分类ID,类型分类ID,等级分类ID,款型分类ID,发布用户ID,视频URL,官方推荐状态,进货人ID,上架状态,产品类别ID,};
    public static String GetGoodsUserParamsValue(int index){
        if(index>-1&&index<GoodsUserParamsValue.length){
            return GoodsUserParamsValue[index];
        }
        return null;
    }

    /**
     * Both arrays cover all 27 fields and must stay in the same order, so that
     * GoodsParamsAllName[i] names the key GoodsParamsAllValue[i].
     */
    public static final String[] GoodsParamsAllName={"产品序号","产品编号","产品ID","浏览数","提成比","库存量","产品标题","尺寸重量","总体描述","XXXX","出售价格"
            ,"淘宝链接","售后信息","缩略图URL","略缩图ID","料子产地ID","价格分类ID","类型分类ID","等级分类ID","款型分类ID","发布用户ID","视频URL","官方推荐状态","进货人ID","创建时间","上架状态","产品类别ID"};
    public static final String[] GoodsParamsAllValue={ 产品序号,产品编号,产品ID,浏览数,提成比,库存量,产品标题,尺寸重量,总体描述,XXXX,出售价格
            ,淘宝链接,售后信息,缩略图URL,略缩图ID,料子产地ID,价格分类ID,类型分类ID,等级分类ID,款型分类ID,发布用户ID,视频URL,官方推荐状态,进货人ID,创建时间,上架状态,产品类别ID};


    /**
     * Keyed by display name, not by server key. Each case reads the matching GoodsInfo field and
     * appends "" so numbers become text; a null field comes back as the text "null".
     */
    public static String GoodsNameToValue(String Name,GoodsInfo GI){
        switch (Name){
            case "产品序号":
                return GoodsInfo.id+"";
            case "产品编号":
                return GoodsInfo.goodsNo+"";
            case "产品ID":
                return GoodsInfo.goodsId+"";
            case "浏览数":
                return GoodsInfo.views+"";
            case "提成比":
                return GoodsInfo.commision+"";
            case "库存量":
                return GoodsInfo.stock+"";
            case "产品标题":
                return GoodsInfo.title+"";
            case "尺寸重量":
                return GoodsInfo.weight+"";
            case "总体描述":
                return GoodsInfo.detail+"";
            case "XXXX":
                return GoodsInfo.cbPrice+"";
            case "出售价格":
                return GoodsInfo.price+"";
            case "淘宝链接":
                return GoodsInfo.taobaolink+"";
            case "售后信息":
                return GoodsInfo.customservice+"";
            case "缩略图URL":
                return GoodsInfo.thumb+"";
            case "略缩图ID":
                return GoodsInfo.thumbid+"";
            case "料子产地ID":
                return GoodsInfo.placeid+"";
            case "价格分类ID":
                return GoodsInfo.priceid+"";
            case "类型分类ID":
                return GoodsInfo.typeid+"";
            case "等级分类ID":
                return GoodsInfo.gradeid+"";
            case "款型分类ID":
                return GoodsInfo.modelid+"";
            case "发布用户ID":
                return GoodsInfo.userid+"";
            case "视频URL":
                return GoodsInfo.video+"";
            case "官方推荐状态":
                return GoodsInfo.recommend+"";
            case "进货人ID":
                return GoodsInfo.purchaseid+"";
            case "创建时间":
                return GoodsInfo.createDate+"";
            case "上架状态":
                return GoodsInfo.shangjiaStatus+"";
            case "产品类别ID":
                return GoodsInfo.ProductClassId+"";
        }
        // Names with no case fall through to an empty string instead of null.
        return "";

    }

    /**
     * Keys are display names. 产品序号 has no case, so the id cannot be set here, and unknown names
     * are ignored. 浏览数, 略缩图ID and 上架状态 go through PublicClass.StringToInt, XXXX and 出售价格
     * through PublicClass.StringToDouble.
     */
    public static void GoodsNameSetValue(String Name,GoodsInfo GI,String Value){
        switch (Name){
            case "产品编号":
                GoodsInfo.goodsNo = Value;
                break;
            case "产品ID":
                GoodsInfo.goodsId = Value;
                break;
            case "浏览数":
                GoodsInfo.views = PublicClass.StringToInt(Value);
                break;
            case "提成比":
                GoodsInfo.commision = Value;
                break;
            case "库存量":
                GoodsInfo.stock = Value;
                break;
            case "产品标题":
                GoodsInfo.title = Value;
                break;
            case "尺寸重量":
                GoodsInfo.weight = Value;
                break;
            case "总体描述":
                GoodsInfo.detail = Value;
                break;
            case "XXXX":
                GoodsInfo.cbPrice = PublicClass.StringToDouble(Value);
                break;
            case "出售价格":
                GoodsInfo.price = PublicClass.StringToDouble(Value);
                break;
            case "淘宝链接":
                GoodsInfo.taobaolink = Value;
                break;
            case "售后信息":
                GoodsInfo.customservice = Value;
                break;
            case "缩略图URL":
                GoodsInfo.thumb = Value;
                break;
            case "略缩图ID":
                GoodsInfo.thumbid = PublicClass.StringToInt(Value);
                break;
            case "料子产地ID":
                GoodsInfo.placeid = Value;
                break;
            case "价格分类ID":
                GoodsInfo.priceid = Value;
                break;
            case "类型分类ID":
                GoodsInfo.typeid = Value;
                break;
            case "等级分类ID":
                GoodsInfo.gradeid = Value;
                break;
            case "款型分类ID":
                GoodsInfo.modelid = Value;
                break;
            case "发布用户ID":
                GoodsInfo.userid = Value;
                break;
            case "视频URL":
                GoodsInfo.video = Value;
                break;
            case "官方推荐状态":
                GoodsInfo.recommend = Value;
                break;
            case "进货人ID":
                GoodsInfo.purchaseid = Value;
                break;
            case "创建时间":
                GoodsInfo.createDate = Value;
                break;
            case "上架状态":
                GoodsInfo.shangjiaStatus = PublicClass.StringToInt(Value);
                break;
            case "产品类别ID":
                GoodsInfo.ProductClassId = Value;
                break;

        }
    }
    /**
     * Same assignments as GoodsNameSetValue but keyed by server field names, so it accepts keys
     * from GoodsUserParamsValue directly. There is no "id" case, and unknown keys change nothing.
     */
    public static void GoodsParamsSetValue(String Name,GoodsInfo GI,String Value){
        switch (Name){
            case "goodsNo":
                GoodsInfo.goodsNo = Value;
                break;
            case "goodsId":
                GoodsInfo.goodsId = Value;
                break;
            case "views":
                GoodsInfo.views = PublicClass.StringToInt(Value);
                break;
            case "commision":
                GoodsInfo.commision = Value;
                break;
            case "stock":
                GoodsInfo.stock = Value;
                break;
            case "title":
                GoodsInfo.title = Value;
                break;
            case "weight":
                GoodsInfo.weight = Value;
                break;
            case "detail":
                GoodsInfo.detail = Value;
                break;
            case "cbPrice":
                GoodsInfo.cbPrice = PublicClass.StringToDouble(Value);
                break;
            case "price":
                GoodsInfo.price = PublicClass.StringToDouble(Value);
                break;
            case "taobaolink":
                GoodsInfo.taobaolink = Value;
                break;
            case "customservice":
                GoodsInfo.customservice = Value;
                break;
            case "thumb":
                GoodsInfo.thumb = Value;
                break;
            case "thumbid":
                GoodsInfo.thumbid = PublicClass.StringToInt(Value);
                break;
            case "placeid":
                GoodsInfo.placeid = Value;
                break;
            case "priceid":
                GoodsInfo.priceid = Value;
                break;
            case "typeid":
                GoodsInfo.typeid = Value;
                break;
            case "gradeid":
                GoodsInfo.gradeid = Value;
                break;
            case "modelid":
                GoodsInfo.modelid = Value;
                break;
            case "userid":
                GoodsInfo.userid = Value;
                break;
            case "video":
                GoodsInfo.video = Value;
                break;
            case "recommend":
                GoodsInfo.recommend = Value;
                break;
            case "purchaseid":
                GoodsInfo.purchaseid = Value;
                break;
            case "createDate":
                GoodsInfo.createDate = Value;
                break;
            case "shangjiaStatus":
                GoodsInfo.shangjiaStatus = PublicClass.StringToInt(Value);
                break;
            case "ProductClassId":
                GoodsInfo.ProductClassId = Value;
                break;
        }
    }

    /**
     * Turns a server key into the label used as a dialog title. taobaolink is labelled "购买链接"
     * rather than its display name. cbPrice, id, thumb, thumbid, userid, video, recommend,
     * purchaseid, createDate and shangjiaStatus have no case and yield an empty string.
     */
    public static String GoodsToPrompt(String keyword){
        switch (keyword){
            case "goodsNo":
                return "产品编号";
            case "goodsId":
                return "产品ID";
            case "views":
                return "浏览数";
            case "commision":
                return "提成比";
            case "stock":
                return "库存量";
            case "title":
                return "产品标题";
            case "weight":
                return "尺寸重量";
            case "detail":
                return "总体描述";
            case "price":
                return "出售价格";
            case "taobaolink":
                return "购买链接";
            case "customservice":
                return "售后信息";
            case "placeid":
                return "料子产地ID";
            case "priceid":
                return "价格分类ID";
            case "typeid":
                return "类型分类ID";
            case "gradeid":
                return"等级分类ID" ;
            case "modelid":
                return "款型分类ID";

            case "ProductClassId":
            return "产品类别ID";
        }
        return "";
    }

    /**************************属性**************************************/

    public static final String[] 属性选项={"placeid",//料子产地ID
        "modelid",//款型分类ID
        "typeid",//类型分类ID
        "gradeid",//等级分类ID
        "priceid"//价格分类ID
        };

    /**
     * Only the five keys in 属性选项 have option arrays; every other key gets null.
     */
    public static String[] KeywordToOption(String keyword){
        switch (keyword){
            case "placeid":
                return 料子种类;
            case "gradeid":
                return 销售等级;
            case "priceid":
                return 价格范围;
            case "typeid":
                return 适合人群;
            case "modelid":
                return 装饰类型;
        }
        return null;
    }

    /**
     * Position in each option array is the stored ID minus one, as used by the xxxToString methods
     * and by EstablishRadioDialog.
     */
    public static final String[] 料子种类={"新疆料","俄罗斯","青海料","昆仑料","翡翠A货"};

    public static final String[] 销售等级={"稀缺收藏","精品小件","高性价比","金银镶嵌","活动特价","回馈赠品","强烈推荐"};

    /**
     * Entries are display labels for price bands, not numbers the code parses.
     */
    public static final String[] 价格范围={"60_600","600_1200","1200_2400","2400_3600","3600_4800","4800_5200","5200_6400","8000以上"};

    public static final String[] 适合人群={"儿童男款","儿童女款","适合靓女","适合帅哥","适合贵妇","气质款爷","尊贵太奶","严肃太爷"};

    public static final String[] 装饰类型={"颈饰","手饰","腰饰","摆件","车挂","原籽","镶嵌"};

    public static final String[] 雕刻题材={"观音","佛","如意","关公","金鱼","原籽","镶嵌"};

    //分类ID从1开始
    public static String placeidToString(String Src){
        // The parsed ID must lie in 1..length; for example "2" gives 料子种类[1], "俄罗斯", while "0" or
        // "6" gives "错误".
        int placeid=PublicClass.StringToInt(Src);
        if(placeid>0&&placeid<=料子种类.length) {
            return 料子种类[placeid - 1];
        }
        return "错误";
    }
    public static String priceidToString(String Src){
        // Same 1-based lookup against 价格范围: "8" gives "8000以上" and "9" is out of range.
        int priceid=PublicClass.StringToInt(Src);
        if(priceid>0&&priceid<=价格范围.length) {
            return 价格范围[priceid - 1];
        }
        return "错误";
    }
    public static String gradeidToString(String Src){
        // Same 1-based lookup against 销售等级, whose seven entries allow IDs 1 to 7.
        int gradeid=PublicClass.StringToInt(Src);
        if(gradeid>0&&gradeid<=销售等级.length) {
            return 销售等级[gradeid - 1];
        }
        return "错误";
    }
    public static String typeidToString(String Src){
        // Same 1-based lookup against 适合人群, whose eight entries allow IDs 1 to 8.
        int typeid=PublicClass.StringToInt(Src);
        if(typeid>0&&typeid<=适合人群.length) {
            return 适合人群[typeid - 1];
        }
        return "错误";
    }
    public static String modelidToString(String Src){
        // Same 1-based lookup against 装饰类型, whose seven entries allow IDs 1 to 7.
        int modelid=PublicClass.StringToInt(Src);
        if(modelid>0&&modelid<=装饰类型.length) {
            return 装饰类型[modelid - 1];
        }
        return "错误";
    }

    /**
     * Returns a click listener. Each click opens a single-choice dialog for one category key of
     * the goods whose id is EditID, sends the chosen value to the server and shows it in textView.
     * Keyword is meant to be one of 属性选项 so that KeywordToOption has an array for it.
     */
    public static View.OnClickListener EstablishRadioDialog(final int EditID,final String Keyword, final TextView textView, final Activity app){
        return new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final String[] Option = KeywordToOption(Keyword);
                // Preselects the option whose text equals what textView shows now; if no option
                // matches, indexOf gives -1 and the dialog starts with nothing checked.
                int ID=Arrays.asList(Option).indexOf(textView.getText().toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(app);
                // The title comes from GoodsToPrompt, so each key in 属性选项 has a case there and
                // gets a non-empty title.
                builder.setTitle(GoodsToPrompt(Keyword));
                builder.setSingleChoiceItems(Option, ID, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        HttpParams hp = new HttpParams();
                        hp.put(GoodsParams.产品序号, EditID + "");
                        // which is 0-based and is evaluated as an int before the string append, so
                        // picking the second grade gives 1 + 1 = 2 and sends "2";
                        // gradeidToString("2") maps that back to "精品小件".
                        hp.put(Keyword, which + 1 + "");
                        // The request is started before the label changes, so the text shows the
                        // new choice without waiting for the server's answer.
                        function.Edit_Params("goods", hp, function.API_Type.EditGoodsInfo);
                        textView.setText(Option[which]);
                        dialog.dismiss();
                    }
                });
                builder.show();

            }
        } ;
    }


    //编辑信息
    public static interface InfoTo {
        /**
         * Supplies the list of row names the editor shows.
         */
        String[] GetToData();

        /**
         * Gives the label for row index; the implementation below also remembers that index for
         * the next SetToUpdate.
         */
        String GetToUiName(int index);

        /**
         * Gives the current value for a display name as returned by GetToData.
         */
        String GetToValue(String name);

        /**
         * Saves a new value for the row last passed to GetToUiName.
         */
        void SetToUpdate(String value);
    }

    /**
     * Builds an InfoTo over the editable rows, using GoodsUserParamsName for names and the
     * parallel key array for updates.
     */
    public static final InfoTo NewEditNewGoods(final GoodsInfo GoodsInfo_) {
        return new InfoTo() {
            // Shared between GetToUiName and SetToUpdate; it holds the index of the row last asked
            // for.
            int Position = -1;

            @Override
            public String[] GetToData() {
                // Returns the shared static array itself, so writes into the result change it for
                // every caller.
                return GoodsUserParamsName;
            }

            @Override
            public String GetToUiName(int index) {
                // Recording the index here is what later tells SetToUpdate which key to send.
                Position = index;
                return GoodsParams.GetGoodsUserParamsName(index);
            }

            @Override
            public String GetToValue(String name) {
                // Values are looked up by display name through GoodsNameToValue, so the name
                // passed must be one of the labels in GoodsUserParamsName.
                return GoodsParams.GoodsNameToValue(name, GoodsInfo_);
            }

            @Override
            public void SetToUpdate(String value) {
                // Uses the index from the last GetToUiName call, so GetToUiName must run for the
                // row before SetToUpdate. Before any call Position is -1, and
                // GetGoodsUserParamsValue then gives null.
                String ParamsName = GoodsParams.GetGoodsUserParamsValue(Position);
                // An empty key or an empty value skips both the request and the local update, so
                // this editor cannot set a field to an empty string.
                if (!ParamsName.isEmpty()&&!value.isEmpty()) {
                    HttpParams Params = new HttpParams();
                    // The goods id goes under the same key, 产品序号, that EstablishRadioDialog uses,
                    // together with the single changed field.
                    Params.put(GoodsParams.产品序号, GoodsInfo.id + "");
                    Params.put(ParamsName, value);
                    function.Edit_Params("goods", Params, function.API_Type.EditGoodsInfo);
                    // ParamsName is a server key such as goodsNo, which is why GoodsParamsSetValue
                    // is used here and not GoodsNameSetValue; the local value is written right
                    // after the request is started.
                    GoodsParams.GoodsParamsSetValue(ParamsName, GoodsInfo_, value);
                }

            }


        };
    }
}
