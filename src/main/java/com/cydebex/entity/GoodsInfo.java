/*
 * Keeps one product's details in static fields shared across the app, so only one product is
 * loaded at a time. SrcToGoodsInfo and SrcToImageList return ApiTransfer callbacks that parse
 * server JSON into those fields and into GoodsImageList. The getters then turn that state into
 * display lines, image URLs and HttpParams. The SetUpdate_ methods send a single changed field to
 * the server, keyed by the loaded id. An id of -1 blocks both those updates and ToParams, so a
 * product has to be loaded before either does anything.
 */
package com.cydebex.entity;

import com.lzy.okgo.model.HttpParams;
import com.cydebex.auxiliary.ApiOutUi;
import com.cydebex.auxiliary.ApiTransfer;
import com.cydebex.frame.PublicClass;
import com.cydebex.frame.function;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsInfo implements Serializable {

    /**
     * Four display lines from the loaded product; with nothing loaded, the defaults show, e.g.
     * price appears as 0.0 and the title as empty brackets.
     */
    public static String[] GetSketch(){
        String [] Sketch=new String[4];
        Sketch[0]="《 "+title+" 》";
        Sketch[1]="出售价格："+price+" 人民币";
        Sketch[2]="存货数量："+stock+" pcs";
        Sketch[3]="售后服务："+customservice;
        return Sketch;
    }

    /**
     * -1 means no product is loaded; SetGoodsInfo sets it from the JSON and puts it back to -1 on
     * failure.
     */
    public static int id=-1;
    public static String goodsNo="";
    /**
     * Each SetUpdate_ method only sends the change to the server; the matching static field here
     * keeps its old value until the product is loaded again.
     */
    public static void SetUpdate_GoodsNo(String NewValue){
        SetParamsUpdate("goodsNo",NewValue);
    }
    public static String goodsId="";
    public static void SetUpdate_GoodsId(String NewValue){
        SetParamsUpdate("goodsId",NewValue);
    }
    public static int views=-1;
    /**
     * Default used until a product is loaded; ToParams sends commision even when it is an empty
     * string.
     */
    public static String commision="0.003";
    public static void SetUpdate_Commision(String NewValue){
        SetParamsUpdate("commision",NewValue);
    }
    public static String stock="";
    public static void SetUpdate_Stock(String NewValue){
        SetParamsUpdate("stock",NewValue);
    }
    public static String title="";
    public static void SetUpdate_Title(String NewValue){
        SetParamsUpdate("title",NewValue);
    }
    public static String weight="";
    public static void SetUpdate_Weight(String NewValue){
        SetParamsUpdate("weight",NewValue);
    }
    public static String detail="";
    public static void SetUpdate_Detail(String NewValue){
        SetParamsUpdate("detail",NewValue);
    }
    public static double cbPrice=0.0;
    public static double price=0.0;
    public static void SetUpdate_Price(String NewValue){
        SetParamsUpdate("price",NewValue);
    }
    public static String taobaolink="";
    public static String customservice="";
    public static void SetUpdate_Customservice(String NewValue){
        SetParamsUpdate("customservice",NewValue);
    }
    public static String thumb="";
    public static int thumbid=-1;
    public static String placeid="";
    public static void SetUpdate_Placeid(String NewValue){
        SetParamsUpdate("placeid",NewValue);
    }
    public static String priceid="";
    public static void SetUpdate_Priceid(String NewValue){
        SetParamsUpdate("priceid",NewValue);
    }
    public static String typeid="";
    public static void SetUpdate_Typeid(String NewValue){
        SetParamsUpdate("typeid",NewValue);
    }
    public static String gradeid="";
    public final void SetUpdate_Gradeid(String NewValue){
        SetParamsUpdate("gradeid",NewValue);
    }
    public static String userid="";
    public static String video="";
    public static String recommend="";
    public static String purchaseid="";
    public static String createDate="";
    public static String modelid="";
    public static int shangjiaStatus=-1;
    public static void SetUpdate_ShangJiaStatus(String NewValue){
        SetParamsUpdate("shangjiaStatus",NewValue);
    }
    public static String ProductClassId="";
    /**
     * 更新数值
     */
    private static void SetParamsUpdate(String ParamsName,String NewValue){
        // Nothing is sent without a loaded product or with an empty new value, so a field cannot
        // be set to empty through these methods.
        if (id==-1) return;
        if ("".equals(NewValue)) return;
        HttpParams Params=new HttpParams();
        // The request carries just the id and the one changed field; for example, id 7 and title
        // "New" give id=7 and title=New.
        Params.put("id",id+"");
        Params.put(ParamsName,NewValue);
        function.Edit_Params("goods", Params, function.API_Type.EditGoodsInfo);
    }

    /**
     * 封装到HttpParams
     */
    public static HttpParams ToParams(){
        // Returns null rather than empty params when no product is loaded, so callers need to
        // check for it.
        if (id==-1) return null;
        HttpParams GoodsParams=new HttpParams();
        GoodsParams.put("id",id+"");
        if (!goodsNo.isEmpty()) { GoodsParams.put("goodsNo",goodsNo); }
        if (!goodsId.isEmpty()) { GoodsParams.put("goodsId",goodsId);  }
        // commision and stock are always included, even as empty strings, while price goes in only
        // when above zero and the other text fields only when non-empty; views, cbPrice, thumb,
        // thumbid, placeid, priceid, typeid and gradeid are not included.
        GoodsParams.put("commision",commision+"");
        GoodsParams.put("stock",stock+"");
        if (!title.isEmpty()) { GoodsParams.put("title",title);  }
        if (!weight.isEmpty()) { GoodsParams.put("weight",weight); }
        if (!detail.isEmpty()) { GoodsParams.put("detail",detail);  }
        if (price>0) { GoodsParams.put("price", price+"");  }
        if (!taobaolink.isEmpty()) { GoodsParams.put("taobaolink",taobaolink); }
        if (!customservice.isEmpty()) { GoodsParams.put("customservice",customservice); }
        return GoodsParams;
    }



    private static String ImgID="http://shop.example/api/imageview.aspx?imgid=";
    private static String ImgIP="http://shop.example";
    /**
     * thumb is treated as a path on the image host and joined directly, with no separator added.
     */
    public static String GetThumbUrl(){ return ImgIP+thumb; }
    /**
     * Asks the image-view page for a resized copy by id; thumbid 15 with 90 by 60 ends in
     * imgid=15&w=90&h=60, and with nothing loaded thumbid is -1.
     */
    public static String GetThumbUrl(int Width,int Height){ return ImgID+thumbid+"&w="+Width+"&h="+Height; }

    //商品图片数列
    public static ArrayList<ImageInfo> GoodsImageList=null;
    /**
     * Returns null both when the list is null and when it is empty, never a zero-length array.
     */
    public static String[] GetImages(){
        String [] Images=null;
        if (null!=GoodsImageList) {
            int n=GoodsImageList.size();
            if (n>0) {
                Images=new String[n];
                for (int i=0;i<n;i++){ Images[i]=GoodsImageList.get(i).GetImageUrl(); }
            }
        }
        return Images;
    }
    /**
     * Unlike GetImages(), an empty list gives a zero-length array; null comes back only when the
     * list was never built.
     */
    public static String[] GetImages(int W,int H){
        String [] Images=null;
        if (null!=GoodsImageList) {
            int n=GoodsImageList.size();
            Images=new String[n];
            for (int i=0;i<n;i++){ Images[i]=GoodsImageList.get(i).GetImageUrl(W,H); }
        }
        return Images;
    }

    /**
     * The returned callback fills GoodsImageList from a JSON array; invalid JSON throws out of
     * OutJSONOSrc, and an array that yields no images returns false.
     */
    public static ApiTransfer SrcToImageList(){
        return new ApiTransfer() {
            @Override
            public boolean OutJSONOSrc(String JSONSrc) throws Exception {
                super.OutJSONOSrc(JSONSrc);
                JSONArray obj =new JSONArray(JSONSrc);
                if (null!=obj){
                    if (AnalysisGoodsImageList(obj)) return true;
                }
                return false;
            }
        };
    }

    /**
     * RunNext is called only when SetGoodsInfo succeeds, and before true is returned.
     */
    public static ApiTransfer SrcToGoodsInfo(final ApiOutUi RunNext){
        return new ApiTransfer() {
            @Override
            public boolean OutJSONOSrc(String JSONSrc) throws Exception {
                super.OutJSONOSrc(JSONSrc);
                JSONObject obj =new JSONObject(JSONSrc);
                if (null!=obj){
                    if (SetGoodsInfo(obj)){
                        if (null!=RunNext) RunNext.RunNext();
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * 商品图片数列
     */
    private static boolean AnalysisGoodsImageList(JSONArray msg){
        try {
            // The same list object is reused and cleared, so holders of the reference see the new
            // images and the previous product's images are dropped.
            if (null == GoodsImageList) GoodsImageList = new ArrayList<ImageInfo>();
            else GoodsImageList.clear();

            // Entries are appended in array order; if an element fails to parse, the exception is
            // caught and false is returned, but entries added before it stay in the list.
            for (int i = 0; i < msg.length(); i++) {
                JSONObject GoodsNobj = msg.getJSONObject(i);

                if (null != GoodsNobj) {
                    GoodsImageList.add(new ImageInfo(GoodsNobj, 90, 60));
                }
            }
            if (GoodsImageList.size() > 0)  return true;
            else return  false;
        }catch (Exception e){e.printStackTrace();}
        return false;
    }

    /**
     * Text that is not valid JSON makes the JSONObject constructor throw, and that exception
     * reaches the caller instead of a false return.
     */
    public static boolean SetGoodsInfo(String JSONSrc) throws Exception {
        JSONObject obj =new JSONObject(JSONSrc);
        if (null!=obj) return SetGoodsInfo(obj);
        return false;
    }
    /**
     * getString throws on any missing key. The exception is caught and false is returned, but
     * fields assigned before that key keep their new values; id goes back to -1, so no product is
     * loaded and nothing is sent under it.
     */
    public static boolean SetGoodsInfo(JSONObject GetObject){
        try {
            id= PublicClass.StringToInt(GetObject.getString("id"));
            goodsNo = GetObject.getString("goodsNo");
            goodsId = GetObject.getString("goodsId");
            views= PublicClass.StringToInt(GetObject.getString("views"));
            commision = GetObject.getString("commision");
            stock = GetObject.getString("stock");
            title = GetObject.getString("title");
            weight = GetObject.getString("weight");
            detail = GetObject.getString("detail");
            cbPrice= PublicClass.StringToDouble(GetObject.getString("cbPrice"));
            price= PublicClass.StringToDouble(GetObject.getString("price"));
            taobaolink = GetObject.getString("taobaolink");
            customservice = GetObject.getString("customservice");
            thumb = GetObject.getString("thumb");
            thumbid=PublicClass.StringToInt(GetObject.getString("thumbid"));
            placeid = GetObject.getString("placeid");
            priceid = GetObject.getString("priceid");
            typeid = GetObject.getString("typeid");
            gradeid = GetObject.getString("gradeid");
            userid = GetObject.getString("userid");
            video = GetObject.getString("video");
            recommend = GetObject.getString("recommend");
            purchaseid = GetObject.getString("purchaseid");
            createDate = GetObject.getString("createDate");
            modelid = GetObject.getString("modelid");
            shangjiaStatus= PublicClass.StringToInt(GetObject.getString("shangjiaStatus"));
            ProductClassId = GetObject.getString("ProductClassId");
            return true;
        }catch (Exception e){id=-1;e.printStackTrace();}

        return false;
    }

    @Override
    public String toString() {
        // Reads the static fields, so every instance prints the same currently loaded product.
        return "id:"+id+"\ngoodsNo:"+goodsNo+"\ngoodsId:"+ goodsId +"\n" +
                "views:"+ views +"\ncommision:"+ commision +"\nstock:"+ stock +"\ntitle:"+ title +"\n" +
                "weight:"+ weight +"\ndetail :"+ detail +"\ncbPrice :"+ cbPrice +"\nprice :"+ price +"\n" +
                "taobaolink :"+ taobaolink +"\ncustomservice :"+ customservice +"\nthumb :"+ thumb +"\nthumbid :"+ thumbid +"\n" +
                "placeid :"+ placeid +"\npriceid :"+ priceid +"\ntypeid :"+ typeid +"\ngradeid :"+ gradeid +"\n" +
                "userid :"+ userid +"\nvideo :"+ video +"\nrecommend :"+ recommend +"\npurchaseid :"+ purchaseid +"\n" +
                "createDate :"+ createDate +"\nmodelid :"+ modelid +"\nshangjiaStatus :"+ shangjiaStatus +"\n" +
                "ProductClassId :"+ ProductClassId +"\n";
    }

    /**
     * Requires GoodsImageList to have been built by a parse first; while it is null, size() throws
     * NullPointerException.
     */
    public static String ImagesToString(){
        String TXT = "";
        for (int i = 0; i < GoodsImageList.size(); i++) {
            ImageInfo GIL = GoodsImageList.get(i);
            // One line per image with its id and url; an empty list gives an empty string.
            TXT+="ID: " + GIL.ImageID + "  Url:" + GIL.url + "\n";
        }
        return TXT;
    }
}
