/*
 * Runs MainActivity's login, account and subordinate screens against the ShopServer from
 * AppTestBase. It checks the "userinfo" SharedPreferences, toasts, dialogs, messages() and the
 * server's user rows. The account admin is user 1, so users added later get ids from 2. Restarting
 * MainActivity with Device.start shows what the app does with preferences saved earlier.
 */
package com.cydebex.frame;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.cydebex.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import host.Device;

import static host.Device.click;
import static host.Device.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserJobsTest extends AppTestBase {

    /**
     * The preferences the login dialog reads and writes: memory, automatic, uname and upswd.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    /**
     * With both boxes ticked, a good login closes the dialog and saves the name, the password and
     * the automatic flag. The loop then requires that no log line holds the login token.
     */
    @Test
    public void loginRemembersAndLogsInAutomatically() {
        click("登录");
        type("edit_username", "admin");
        type("edit_password", "123456");
        click("记住密码");
        click("自动登录");
        click("登录");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(messages().contains("已登录。。。"));
        assertTrue(messages().contains("获取用户：admin 登陆成功。。。"));
        assertEquals("admin", prefs().getString("uname", null));
        assertEquals("123456", prefs().getString("upswd", null));
        assertTrue(prefs().getBoolean("automatic", false));
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.msg.contains(function.MyLoginInfo().token));
    }

    /**
     * Preset memory and automatic flags, as a former login would leave them. Unticking 记住密码 must
     * also untick 自动登录, clear memory and remove the saved name.
     */
    @Test
    public void uncheckingMemoryUnchecksAutomaticAndForgets() {
        prefs().edit().putBoolean("memory", true).putBoolean("automatic", true).putString("uname", "admin").commit();
        click("登录");
        click("记住密码");
        assertTrue(Device.screen().contains("( ) 自动登录"));
        assertFalse(prefs().getBoolean("memory", true));
        assertFalse(prefs().contains("uname"));
    }

    /**
     * Each missing field gives its own toast, and the dialog stays open for another try.
     */
    @Test
    public void loginNeedsNameAndPassword() {
        click("登录");
        click("登录");
        assertEquals("请您输入用户名！", ShadowToast.getTextOfLatestToast());
        type("edit_username", "admin");
        click("登录");
        assertEquals("请您输入密码！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        click("登录");
        type("edit_username", "admin");
        type("edit_password", "654321");
        click("登录");
        // The server's own message follows the app's text for the error, and the dialog stays
        // open.
        assertTrue(messages().contains("密码验证不正确。\r\nwrong password for admin"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void automaticLoginAtStart() {
        // Saved name and password with automatic set log in as soon as the activity starts.
        prefs().edit().putBoolean("memory", true).putBoolean("automatic", true)
                .putString("uname", "admin").putString("upswd", "123456").commit();
        app = Device.start(MainActivity.class);
        assertTrue(messages().contains("获取用户：admin 登陆成功。。。"));
    }

    @Test
    public void rememberedWithoutAutomaticWaitsAtStart() {
        // memory alone keeps the name and password but starts no login.
        prefs().edit().putBoolean("memory", true).putString("uname", "admin").putString("upswd", "123456").commit();
        app = Device.start(MainActivity.class);
        assertFalse(messages().contains("登陆成功"));
    }

    @Test
    public void myInfoComesFromTheServer() {
        // The test relies on this change reaching the row the app reads.
        user(1).put("mobile", "13900000000");
        login();
        click("我的信息");
        assertTrue(messages().contains("【1】 admin 昵称：admin 手机：13900000000"));
        assertTrue(messages().contains("获取用户：admin 信息成功。。。"));
    }

    @Test
    public void editMyInfo() {
        login();
        click("修改我的信息");
        click("选择要编辑的项");
        click("手机号码");
        type("id_EditParams", "13800000000");
        click("确定");
        assertEquals("13800000000", user(1).get("mobile"));
        // After the edit the server reports one changed row.
        assertTrue(messages().contains("设置信息： NUMS：1"));
    }

    /**
     * The new value goes into the first text field of the latest dialog, then 确定 confirms it.
     */
    private void newPassword(String button, String value) {
        click(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Device.find(dialog.getWindow().getDecorView(), EditText.class, null).setText(value);
        click("确定");
    }

    @Test
    public void passwordChangesOnlyWhenLongerThanFiveDigits() {
        login();
        // "12345" has five digits and leaves the password as it was; "7654321" is saved.
        newPassword("修改登录密码", "12345");
        assertEquals("123456", user(1).get("password"));
        newPassword("修改登录密码", "7654321");
        assertEquals("7654321", user(1).get("password"));
    }

    /**
     * The 400x400 camera picture becomes image 1, the avatar url is built from that id, and the
     * stored bytes stay within 20 KB.
     */
    @Test
    public void avatarFromTheCamera() throws Exception {
        login();
        click("上传头像");
        click("拍照");
        Device.camera(400, 400);
        assertEquals("1", user(1).get("avatarid"));
        assertEquals("/api/imageview.aspx?imgid=1", user(1).get("avatar"));
        assertTrue(server.images.get(1).length <= 20 * 1024);
    }

    @Test
    public void idCardBackFromTheGallery() throws Exception {
        login();
        click("身份证背面");
        click("从相册选择");
        Device.gallery(1, 900, 300);
        assertEquals("1", user(1).get("idcard_back_id"));
        assertEquals("/api/imageview.aspx?imgid=1", user(1).get("idcard_back"));
    }

    /**
     * The new user, id 2, gets the logged-in admin as creater and recommender. 卖家 is stored as
     * user_type 2 and 认证商家 as gradeId 2.
     */
    @Test
    public void addSubordinate() {
        login();
        click("添加下级");
        type("id_et_username", "bob");
        type("id_et_password", "111111");
        click("卖家");
        click("等级");
        click("认证商家");
        click("提交");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("bob", user(2).get("accountName"));
        assertEquals("1", user(2).get("creater"));
        assertEquals("1", user(2).get("recommender"));
        assertEquals("2", user(2).get("user_type"));
        assertEquals("2", user(2).get("gradeId"));
    }

    /**
     * A taken name and an empty password each show the server's error, keep the dialog open and
     * create no row.
     */
    @Test
    public void addSubordinateShowsServerErrors() {
        login();
        click("添加下级");
        type("id_et_username", "admin");
        type("id_et_password", "111111");
        click("提交");
        assertTrue(messages().contains("Accountname已经存在。"));
        type("id_et_username", "bob");
        type("id_et_password", "");
        click("提交");
        assertTrue(messages().contains("必填属性没有填写完整。"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.find("user", "accountName", "bob"));
    }

    @Test
    public void threeLevelsOfSubordinates() {
        // Users b and c (ids 2 and 3) sit under admin, d (4) under b, and e (5) under d, so the
        // three levels hold 2, 1 and 1 users.
        int second = add("user", "accountName", "b", "creater", "1", "recommender", "1");
        add("user", "accountName", "c", "creater", "1", "recommender", "1");
        int third = add("user", "accountName", "d", "creater", second + "", "recommender", second + "");
        add("user", "accountName", "e", "creater", third + "", "recommender", third + "");
        login();
        click("我的三级下级");
        assertTrue(messages().contains("第1级下级：2 人\n【2】 b"));
        assertTrue(messages().contains("第2级下级：1 人\n【4】 d"));
        assertTrue(messages().contains("第3级下级：1 人\n【5】 e"));
    }

    @Test
    public void aLevelKeepsItsUsersWhileAnotherListLoads() {
        add("user", "accountName", "b", "creater", "1", "recommender", "1");
        login();
        // Loading the general user list after the first-level list must leave
        // function.MyFirstUsers as it was.
        API_IO.Get_MyFirstUserList(app, app);
        API_IO.Get_UserList(app, app.getApplication(), null);
        Device.settle();
        assertEquals(1, function.MyFirstUsers.size());
    }

    @Test
    public void noSubordinatesGiveThreeEmptyLevels() {
        // An account with no subordinates still lists all three levels, each with 0 人.
        login();
        click("我的三级下级");
        assertTrue(messages().contains("第1级下级：0 人\n第2级下级：0 人\n第3级下级：0 人"));
    }
}
