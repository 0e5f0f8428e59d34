/*
 * Tests of the static GoodsInfo holder: SetGoodsInfo's partial fill when a key is missing, which
 * fields ToParams sends, and how the image list turns into sized URLs.
 */
package com.cydebex.entity;

import com.lzy.okgo.model.HttpParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsInfoTest {

    @Test
    public void setGoodsInfoStopsAtAMissingKey() throws Exception {
        JSONObject obj = new JSONObject();
        for (String key : GoodsParams.GoodsParamsAllValue) obj.put(key, "1");
        obj.put("title", "玉牌");
        // Every other key is set to "1", so "thumb" is the only missing key and the parse must
        // fail there.
        obj.remove("thumb");
        GoodsInfo.thumbid = -1;
        assertFalse(GoodsInfo.SetGoodsInfo(obj));
        // title is read before thumb and keeps its new value, while thumbid, read after it, stays
        // -1.
        assertEquals("玉牌", GoodsInfo.title);
        assertEquals(-1, GoodsInfo.thumbid);
        obj.put("thumb", "/t");
        assertTrue(GoodsInfo.SetGoodsInfo(obj));
        // thumbid and price now come from the "1" stored under their keys.
        assertEquals(1, GoodsInfo.thumbid);
        assertEquals(1.0, GoodsInfo.price, 0);
    }

    @Test
    public void toParamsLeavesOutWhatIsNotSet() {
        GoodsInfo.id = -1;
        // id -1 means no goods is loaded, so there is nothing to send.
        assertNull(GoodsInfo.ToParams());
        GoodsInfo.id = 4;
        GoodsInfo.goodsNo = "";
        GoodsInfo.stock = "";
        GoodsInfo.title = "玉牌";
        GoodsInfo.price = 0;
        HttpParams params = GoodsInfo.ToParams();
        assertEquals("4", params.urlParamsMap.get("id"));
        assertEquals("", params.urlParamsMap.get("stock"));
        assertEquals("玉牌", params.urlParamsMap.get("title"));
        // An empty goodsNo and a zero price are left out, while an empty stock is still sent as
        // "".
        assertFalse(params.urlParamsMap.containsKey("goodsNo"));
        assertFalse(params.urlParamsMap.containsKey("price"));
        GoodsInfo.price = 12.5;
        assertEquals("12.5", GoodsInfo.ToParams().urlParamsMap.get("price"));
    }

    @Test
    public void imagesAskForTheStoredPictureAtASize() throws Exception {
        GoodsInfo.GoodsImageList = null;
        assertNull(GoodsInfo.GetImages());
        assertNull(GoodsInfo.GetImages(9, 6));
        GoodsInfo.GoodsImageList = new ArrayList<>();
        // With an empty list the no-argument form gives null, but the sized form gives an empty
        // array.
        assertNull(GoodsInfo.GetImages());
        assertEquals(0, GoodsInfo.GetImages(9, 6).length);
        assertTrue(GoodsInfo.SrcToImageList().OutJSONOSrc(new JSONArray().put(
                new JSONObject().put("id", "2").put("url", "/api/imageview.aspx?imgid=5")).toString()));
        // The stored size is 90 by 60. The URL is the host prefix, then the stored path, then
        // "&w=" and "&h="; asking for 9 by 6 changes only those two values.
        assertArrayEquals(new String[]{"http://shop.example/api/imageview.aspx?imgid=5&w=90&h=60"}, GoodsInfo.GetImages());
        assertArrayEquals(new String[]{"http://shop.example/api/imageview.aspx?imgid=5&w=9&h=6"}, GoodsInfo.GetImages(9, 6));
        assertEquals("ID: 2  Url:/api/imageview.aspx?imgid=5\n", GoodsInfo.ImagesToString());
    }
}
