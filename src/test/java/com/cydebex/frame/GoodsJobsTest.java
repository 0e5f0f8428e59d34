/*
 * Runs MainActivity's goods screens against the ShopServer from AppTestBase through host.Device's
 * clicks and typing. Each test seeds rows with add() and logs in where a change needs it. It then
 * checks what messages() shows, the static GoodsInfo fields, and the rows and images the server
 * holds. Device.settle() after a direct API_IO or GoodsInfo call waits for the answer to arrive.
 */
package com.cydebex.frame;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydebex.R;
import com.cydebex.entity.GoodsInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import host.Device;

import static host.Device.click;
import static host.Device.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class GoodsJobsTest extends AppTestBase {

    /** Goods 1, 和田玉观音, with a thumb and two detail pictures on the server. */
    private void goodsWithPictures() {
        // Three 90x60 PNGs become server images 1 to 3. The goods row, id 1 as the first added,
        // points its thumb at image 1, and its two goodsimage rows point at images 2 and 3.
        for (int i = 1; i <= 3; i++) {
            Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            server.images.put(i, bytes.toByteArray());
        }
        add("goods", "title", "和田玉观音", "price", "1200", "placeid", "3", "priceid", "2",
                "thumbid", "1", "thumb", "/api/imageview.aspx?imgid=1");
        add("goodsimage", "goodsid", "1", "url", "/api/imageview.aspx?imgid=2");
        add("goodsimage", "goodsid", "1", "url", "/api/imageview.aspx?imgid=3");
    }

    /**
     * An empty id is typed as it stands; badGoodsIdsShowTheirMessage checks how the app treats it.
     */
    private void showGoods(String id) {
        type("goods_id", id);
        click("商品详情");
    }

    @Test
    public void allGoodsAndGoodsByConditions() {
        // The first row gets id 1 and the second id 2, which the listing shows as 【id】 title price
        // 元.
        add("goods", "title", "观音", "price", "500", "priceid", "1", "gradeid", "2");
        add("goods", "title", "如意", "price", "1500", "priceid", "3", "modelid", "2");
        login();
        click("全部商品");
        assertTrue(messages().contains("【1】 观音 500 元\n【2】 如意 1500 元\n共获取到商品：2 项信息。。。"));
        // Price range 1200_2400 together with subject 如意 leaves only goods 2.
        click("按条件找商品");
        click("价格范围");
        click("1200_2400");
        click("雕刻题材");
        click("如意");
        click("搜索");
        assertTrue(messages().endsWith("【2】 如意 1500 元\n共获取到商品：1 项信息。。。\n"));
        // Goods 1 has priceid 1, so finding it shows that the earlier price choice no longer
        // applies to this search.
        click("按条件找商品");
        click("销售等级");
        click("精品小件");
        click("搜索");
        assertTrue(messages().endsWith("【1】 观音 500 元\n共获取到商品：1 项信息。。。\n"));
    }

    @Test
    public void answersArrivingTogetherGoToTheirOwnPages() {
        goodsWithPictures();
        // Both requests are sent before one settle, so their answers arrive together and each must
        // reach its own page's message.
        API_IO.Get_GoodsList(app, app.getApplication(), null);
        API_IO.GetNewGoodsInfo(app, app.getApplication(), 1);
        Device.settle();
        assertTrue(messages().contains("共获取到商品：1 项信息。。。"));
        assertTrue(messages().contains("获取商品：和田玉观音 信息成功。。。"));
    }

    @Test
    public void goodsDetailsWithPictures() {
        goodsWithPictures();
        showGoods("1");
        // The stored price "1200" is shown as 1200.0, and placeid 3 is shown as 青海料.
        assertTrue(messages().contains("《 和田玉观音 》\n出售价格：1200.0 人民币"));
        assertEquals(1, GoodsInfo.id);
        assertEquals("青海料", ((TextView) app.findViewById(R.id.goods_placeid)).getText().toString());
        assertTrue(messages().contains("商品图片：2 项信息。。。"));
        assertEquals(2, ((LinearLayout) app.findViewById(R.id.goods_images)).getChildCount());
    }

    @Test
    public void badGoodsIdsShowTheirMessage() {
        // An unknown id shows the server's error text, and an empty id is reported as -1.
        showGoods("9");
        assertTrue(messages().contains("参数id无效。\r\nno goods 9"));
        showGoods("");
        assertTrue(messages().contains("请求 ID 不合法:  【 -1 】。。。"));
    }

    /** Glide loads on threads of its own: waits for the picture a while. */
    private static void loaded(ImageView view) {
        // Up to 20 settles, each of which itself runs many rounds, before the picture must be
        // there.
        for (int i = 0; i < 20 && view.getDrawable() == null; i++) Device.settle();
        assertNotNull(view.getDrawable());
    }

    @Test
    public void aClickOnAPictureOpensIt() {
        // A click on a detail picture opens a dialog holding a larger copy, and a click on that
        // copy closes the dialog. The thumb opens one too.
        goodsWithPictures();
        showGoods("1");
        ImageView picture = (ImageView) ((LinearLayout) app.findViewById(R.id.goods_images)).getChildAt(0);
        loaded(picture);
        picture.performClick();
        Device.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView large = (ImageView) dialog.findViewById(R.id.ad_view_image);
        loaded(large);
        large.performClick();
        assertFalse(dialog.isShowing());
        app.findViewById(R.id.goods_thumb).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editGoods() {
        goodsWithPictures();
        login();
        type("goods_id", "1");
        click("编辑商品");
        click("选择要编辑的项");
        click("产品标题");
        assertEquals("和田玉观音", ((TextView) Device.find(Device.top(), TextView.class, "和田玉观音")).getText().toString());
        type("id_EditParams", "和田玉如意");
        click("确定");
        assertEquals("和田玉如意", goods(1).get("title"));
        assertEquals("和田玉如意", GoodsInfo.title);
        // The chooser now shows the last item chosen, so that text is clicked to reopen it.
        click("产品标题");
        click("出售价格");
        type("id_EditParams", "1299.5");
        click("确定");
        // The typed text "1299.5" ends up as a double in GoodsInfo.price.
        assertEquals(1299.5, GoodsInfo.price, 0);
    }

    @Test
    public void loadedGoodsFieldsEditOnTheServer() {
        goodsWithPictures();
        login();
        showGoods("1");
        // Values on the details page are edit buttons. The price opens a text dialog, and the
        // place opens a list where 昆仑料 is stored as placeid 4. A price range saves on the click
        // alone, with no 确定.
        click("1200.0");
        Device.find(Device.top(), android.widget.EditText.class, null).setText("1300");
        click("确定");
        assertEquals("1300", goods(1).get("price"));
        click("青海料");
        click("昆仑料");
        click("确定");
        assertEquals("4", goods(1).get("placeid"));
        click("600_1200");
        click("2400_3600");
        assertEquals("4", goods(1).get("priceid"));
        assertEquals("2400_3600", ((TextView) app.findViewById(R.id.goods_priceid)).getText().toString());
        // SetUpdate_Stock sends the change by itself, so the test settles to let the server
        // answer.
        GoodsInfo.SetUpdate_Stock("5");
        Device.settle();
        assertEquals("5", goods(1).get("stock"));
    }

    @Test
    public void changesNeedTheLogin() {
        goodsWithPictures();
        showGoods("1");
        GoodsInfo.SetUpdate_Stock("5");
        Device.settle();
        assertTrue(messages().contains("登录用户信息验证失败。"));
        // Without a login the server keeps its empty stock value, and the app shows the failure
        // text.
        assertEquals("", goods(1).get("stock"));
    }

    /**
     * A camera picture and a gallery pick leave two pictures in the dialog before anything is
     * sent. After 确定 and the five choices, goods 1 carries the title, placeid 5, priceid 4 and a
     * thumb url built from its thumbid. The server then holds two goodsimage rows for goods 1 and
     * three images.
     */
    @Test
    public void newGoodsWithPictures() throws Exception {
        login();
        click("发布新商品");
        click("拍照");
        Device.camera(300, 300);
        Device.gallery(2, 900, 600);
        LinearLayout pictures = (LinearLayout) Device.top().findViewById(R.id.goodsImagegroup);
        assertEquals(2, pictures.getChildCount());
        assertNotNull(((ImageView) pictures.getChildAt(0)).getDrawable());
        type("title_dialog", "翡翠摆件");
        type("price_dialog", "2600");
        click("确定");
        click("翡翠A货");
        click("摆件");
        click("适合贵妇");
        click("精品小件");
        click("2400_3600");
        Map<String, String> goods = goods(1);
        assertEquals("翡翠摆件", goods.get("title"));
        assertEquals("5", goods.get("placeid"));
        assertEquals("4", goods.get("priceid"));
        assertEquals("/api/imageview.aspx?imgid=" + goods.get("thumbid"), goods.get("thumb"));
        List<Map<String, String>> details = server.tables.get("goodsimage");
        assertEquals(2, details.size());
        assertEquals("1", details.get(1).get("goodsid"));
        assertEquals(3, server.images.size());
    }

    @Test
    public void thumbAndDetailPicturesForTheLoadedGoods() throws Exception {
        // A goods row with only a title, so its thumb and detail pictures all come from this test.
        // The camera's thumb becomes image 1. The gallery may pick several here, and its three
        // pictures add three goodsimage rows, the last pointing at image 4.
        add("goods", "title", "玉牌");
        login();
        showGoods("1");
        click("商品缩略图");
        click("拍照");
        Device.camera(200, 200);
        assertEquals("1", goods(1).get("thumbid"));
        click("商品细节图");
        click("从相册选择");
        Device.gallery(3, 1200, 600);
        assertEquals(3, server.tables.get("goodsimage").size());
        assertEquals("/api/imageview.aspx?imgid=4", server.tables.get("goodsimage").get(2).get("url"));
    }
}
