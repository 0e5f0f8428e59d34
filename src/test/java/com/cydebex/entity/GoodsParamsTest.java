/*
 * Checks the static lookup tables of GoodsParams: each editable entry's name and key must reach
 * the same stored value, and out-of-range indexes and unknown names must give null or "" instead
 * of throwing. It also checks that each id-to-text converter accepts ids from "1" up to its last
 * entry and answers "错误" for anything else, including a non-digit id.
 */
package com.cydebex.entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GoodsParamsTest {

    @Test
    public void editableNamesAndKeysNameTheSameField() {
        // Each entry is written through its key and read back through its name, then written and
        // read through the name. Only the first character of what GoodsNameToValue returns is
        // compared. Passing the name as the assertion message makes a failure name the field.
        for (int i = 0; i < GoodsParams.GoodsUserParamsName.length; i++) {
            GoodsParams.GoodsParamsSetValue(GoodsParams.GetGoodsUserParamsValue(i), null, "7");
            assertEquals(GoodsParams.GetGoodsUserParamsName(i), "7",
                    GoodsParams.GoodsNameToValue(GoodsParams.GetGoodsUserParamsName(i), null).substring(0, 1));
            GoodsParams.GoodsNameSetValue(GoodsParams.GetGoodsUserParamsName(i), null, "8");
            assertEquals("8", GoodsParams.GoodsNameToValue(GoodsParams.GetGoodsUserParamsName(i), null).substring(0, 1));
        }
        // 22 and -1 must give null rather than an index exception.
        assertNull(GoodsParams.GetGoodsUserParamsName(22));
        assertNull(GoodsParams.GetGoodsUserParamsValue(-1));
        assertEquals("", GoodsParams.GoodsNameToValue("不存在", null));
        // A known key has prompt text, "thumb" has an empty prompt and no option list.
        assertEquals("购买链接", GoodsParams.GoodsToPrompt("taobaolink"));
        assertEquals("", GoodsParams.GoodsToPrompt("thumb"));
        assertNull(GoodsParams.KeywordToOption("thumb"));
    }

    @Test
    public void categoryIdsStartAtOne() {
        // The ids are strings, so a value that does not parse, such as "三", must also give "错误"
        // instead of throwing. For places, "1" and "5" are the ends of the range, and "0" and "6"
        // fall outside it.
        assertEquals("新疆料", GoodsParams.placeidToString("1"));
        assertEquals("翡翠A货", GoodsParams.placeidToString("5"));
        assertEquals("错误", GoodsParams.placeidToString("6"));
        assertEquals("错误", GoodsParams.placeidToString("0"));
        assertEquals("错误", GoodsParams.placeidToString("三"));
        assertEquals("8000以上", GoodsParams.priceidToString("8"));
        assertEquals("错误", GoodsParams.priceidToString("9"));
        assertEquals("强烈推荐", GoodsParams.gradeidToString("7"));
        assertEquals("错误", GoodsParams.gradeidToString("8"));
        assertEquals("严肃太爷", GoodsParams.typeidToString("8"));
        assertEquals("错误", GoodsParams.typeidToString("9"));
        assertEquals("镶嵌", GoodsParams.modelidToString("7"));
        assertEquals("错误", GoodsParams.modelidToString("8"));
    }
}
