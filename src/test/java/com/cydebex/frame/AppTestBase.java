package com.cydebex.frame;

import android.widget.TextView;

import com.cydebex.MainActivity;
import com.cydebex.R;
import com.cydebex.entity.GoodsInfo;
import com.cydebex.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import host.Device;
import shopserver.ShopServer;

import static host.Device.click;
import static host.Device.type;

/**
 * Starts the stand-in shop server with the account admin / 123456, then MainActivity, as a user
 * would find them; the app's static state starts as at a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ShopServer server;
    protected MainActivity app;

    @Before
    public void startApp() throws Exception {
        function.MyLoginInfo = null;
        function.MyFirstUsers.clear();
        function.MySecondUsers.clear();
        function.MyThirdUsers.clear();
        UserInfo.id = -1;
        GoodsInfo.id = -1;
        GoodsInfo.GoodsImageList = null;
        server = Device.startServer("admin", "123456");
        app = Device.start(MainActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void login() {
        click("登录");
        type("edit_username", "admin");
        type("edit_password", "123456");
        click("登录");
    }

    protected String messages() {
        return ((TextView) app.findViewById(R.id.message)).getText().toString();
    }

    protected Map<String, String> user(int id) {
        return server.find("user", "id", id + "");
    }

    protected Map<String, String> goods(int id) {
        return server.find("goods", "id", id + "");
    }

    /** A record made on the server directly, as another app would have made it. */
    protected int add(String table, String... keysAndValues) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) values.put(keysAndValues[i], keysAndValues[i + 1]);
        return server.add(table, values);
    }
}
