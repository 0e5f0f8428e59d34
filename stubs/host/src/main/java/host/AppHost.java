// The app's start here: the stand-in shop server with one account, then MainActivity under
// Robolectric, the Android host that stands in for a device. It does the steps that -Dapp.do names,
// ';' between them, and prints what the screen shows after each, then the toast the step showed:
//   a text         click the view or list row showing it
//   id_name=text   type into the view with that id
//   =text          type into the first text field
//   picture:N      tap the N-th clickable picture
//   camera         the camera app answers with a picture
//   gallery:N      the gallery app answers with N pictures
//   back           press the back key
// -Dapp.data=DIR keeps the app's saved preferences in DIR from one start to the next.
package host;

import android.view.KeyEvent;

import com.cydebex.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        String account = System.getProperty("app.account", "admin");
        ShopServer server = Device.startServer(account, System.getProperty("app.password", "123456"));
        System.out.println("shop server on 127.0.0.1:" + server.port() + " with the account " + account);
        final File data = System.getProperty("app.data") == null ? null : new File(System.getProperty("app.data"));
        final File preferences = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        if (data != null) copy(data, preferences);
        // The app's second back press ends the process with System.exit.
        Thread ended = new Thread(() -> {
            System.out.println("== the app ended its process");
            if (data != null) copy(preferences, data);
        });
        Runtime.getRuntime().addShutdownHook(ended);
        try {
            int toasts = ShadowToast.shownToastCount();
            MainActivity app = Device.start(MainActivity.class);
            toasts = show("start", toasts);
            for (String step : System.getProperty("app.do", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                if (step.equals("camera")) Device.camera(640, 480);
                else if (step.startsWith("gallery:")) Device.gallery(Integer.parseInt(step.substring(8)), 640, 480);
                else if (step.startsWith("picture:")) Device.tapPicture(Integer.parseInt(step.substring(8)));
                else if (step.equals("back")) app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                else if (step.contains("=")) Device.type(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
                else Device.click(step);
                Device.settle();
                toasts = show(step, toasts);
            }
        } finally {
            Runtime.getRuntime().removeShutdownHook(ended);
            if (data != null) copy(preferences, data);
            server.stop();
        }
    }

    /** Prints the screen after a step, then the toast it showed, if any; returns the toasts shown so far. */
    private static int show(String step, int toasts) {
        System.out.println("== " + step + "\n" + Device.screen());
        if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + "\n");
        return ShadowToast.shownToastCount();
    }

    /** Copies the files of one folder into another. */
    private static void copy(File from, File to) {
        File[] files = from.listFiles();
        if (files == null) return;
        to.mkdirs();
        try {
            for (File file : files)
                Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
