// The app's start here: the stand-in shop server with one account, then MainActivity under
// Robolectric, the Android host that stands in for a device. It does the steps that -Dapp.do names,
// ';' between them, and prints what the screen shows after each:
//   a text         click the view or list row showing it
//   id_name=text   type into the view with that id
//   camera         the camera app answers with a picture
//   gallery:N      the gallery app answers with N pictures
//   back           press the back key
package host;

import android.view.KeyEvent;

import com.cydebex.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        String account = System.getProperty("app.account", "admin");
        ShopServer server = Device.startServer(account, System.getProperty("app.password", "123456"));
        System.out.println("shop server on 127.0.0.1:" + server.port() + " with the account " + account);
        try {
            MainActivity app = Device.start(MainActivity.class);
            System.out.println("== start\n" + Device.screen());
            for (String step : System.getProperty("app.do", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                if (step.equals("camera")) Device.camera(640, 480);
                else if (step.startsWith("gallery:")) Device.gallery(Integer.parseInt(step.substring(8)), 640, 480);
                else if (step.equals("back")) app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                else if (step.contains("=")) Device.type(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
                else Device.click(step);
                Device.settle();
                System.out.println("== " + step + "\n" + Device.screen());
            }
        } finally {
            server.stop();
        }
    }
}
