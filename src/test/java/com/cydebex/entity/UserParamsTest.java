/*
 * Checks the editors UserParams builds and SearchCriteria's one-entry-per-key rule. NewEditMyUser
 * reads UserInfo's static fields by the display name shown at an index. NewUserGet's level list
 * and values depend on the choice made through GetToUiName.
 */
package com.cydebex.entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserParamsTest {

    @Test
    public void myUserEditorReadsByDisplayName() {
        // UserInfo.weixin is static, so the editor reads the value set here; an unknown display
        // name gives "".
        UserInfo.weixin = "wx_1";
        GoodsParams.InfoTo editor = UserParams.NewEditMyUser(null);
        assertEquals("微信", editor.GetToUiName(3));
        assertEquals("wx_1", editor.GetToValue("微信"));
        assertEquals("", editor.GetToValue("不存在"));
    }

    @Test
    public void newUserLevelsAreOneBasedForTheirType() {
        UserParams.UserTo levels = UserParams.NewUserGet(null);
        assertArrayEquals(UserParams.卖家等级, levels.GetToData(false));
        assertEquals("1", levels.GetToValue("1"));
        assertEquals("钻石会员", levels.GetToUiName(true, 3));
        // Choosing index 3 makes the value for "1" become "4", which is the index plus one, while
        // "2" keeps "1".
        assertEquals("4", levels.GetToValue("1"));
        assertEquals("1", levels.GetToValue("2"));
    }

    @Test
    public void searchCriteriaKeepTheLastChoiceOfEach() {
        SearchCriteria criteria = new SearchCriteria();
        criteria.Set("priceid", 3);
        criteria.Set("placeid", 1);
        criteria.Set("priceid", 4);
        // Setting priceid twice leaves one entry with the last value. It stays ahead of placeid,
        // where it was first set.
        assertEquals("{priceid=4, placeid=1}", criteria.Get().urlParamsMap.toString());
    }
}
