// Stand-in for the Android device the app runs on, under Robolectric: it settles the main thread
// while the network works, finds the top window, clicks and types as a user does, and plays the
// camera and gallery apps by answering their intents with a picture it makes. Glide loads on
// threads of the device's, so that settling waits for the pictures too.
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Dispatcher;
import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

public class Device {
    /** The activities on screen, the last on top. */
    public static final List<Activity> activities = new ArrayList<>();
    /** The threads Glide loads pictures on. */
    private static final ThreadPoolExecutor pictureLoading = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);

    /** Starts the shop server with one account and sends the app's HTTP to it. */
    public static ShopServer startServer(String account, String password) throws IOException {
        ShopServer server = new ShopServer(0, account, password);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.port() + "");
        return server;
    }

    public static <T extends Activity> T start(Class<T> activity) {
        activities.clear();
        if (!Glide.isSetup())
            Glide.setup(new GlideBuilder(RuntimeEnvironment.getApplication())
                    .setResizeService(pictureLoading).setDiskCacheService(pictureLoading));
        T started = Robolectric.buildActivity(activity).setup().get();
        activities.add(started);
        settle();
        return started;
    }

    /** Runs the main thread until the network, Glide and the main thread have nothing left to do. */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            Dispatcher network = OkGo.getInstance().getOkHttpClient().dispatcher();
            boolean idle = network.runningCallsCount() + network.queuedCallsCount() == 0
                    && pictureLoading.getActiveCount() + pictureLoading.getQueue().size() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            startPopups();
        }
    }

    /** Activities that the top one started, such as SelectPicPopupWindow, come on screen. */
    private static void startPopups() {
        Activity top = activities.get(activities.size() - 1);
        while (top.isFinishing() && activities.size() > 1) {
            activities.remove(top);
            top = activities.get(activities.size() - 1);
        }
        Intent next;
        while ((next = shadowOf(top).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue; // the camera or the gallery: see camera(), gallery()
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activities.add(Robolectric.buildActivity(type, next).setup().get());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The root view of the top window: a drop-down list, a dialog, or the top activity. */
    public static View top() {
        ListPopupWindow list = ShadowListPopupWindow.getLatestListPopupWindow();
        if (list != null && list.isShowing()) return list.getListView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return activities.get(activities.size() - 1).getWindow().getDecorView();
    }

    /** Clicks the view, or the list row, that shows this text in the top window; a text field takes the focus. */
    public static void click(String text) {
        View root = top();
        ListView list = find(root, ListView.class, null);
        if (list != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                    settle();
                    return;
                }
            }
        }
        TextView view = find(root, TextView.class, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on screen:\n" + screen());
        if (view instanceof EditText) view.requestFocus();
        view.performClick();
        settle();
    }

    /** Types into the view with this id name in the top window, or its first text field for "". */
    public static void type(String idName, String text) {
        View root = top();
        TextView view = idName.isEmpty() ? find(root, EditText.class, null)
                : root.<TextView>findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        if (view == null) throw new AssertionError("no " + (idName.isEmpty() ? "text field" : idName) + " on screen:\n" + screen());
        view.setText(text);
    }

    /** Taps the n-th clickable picture of the top window, counting from 1 in the screen's order. */
    public static void tapPicture(int n) {
        List<ImageView> pictures = new ArrayList<>();
        clickablePictures(top(), pictures);
        if (n < 1 || n > pictures.size()) throw new AssertionError("no clickable picture " + n + " on screen:\n" + screen());
        pictures.get(n - 1).performClick();
        settle();
    }

    private static void clickablePictures(View view, List<ImageView> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.isClickable())
            out.add((ImageView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickablePictures(((ViewGroup) view).getChildAt(i), out);
    }

    /** The camera app: writes a picture where the app asked, and answers. */
    public static void camera(int width, int height) throws IOException {
        Activity top = activities.get(activities.size() - 1);
        Intent asked = asked(top);
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), width, height);
        shadowOf(top).receiveResult(asked, Activity.RESULT_OK, null);
        settle();
    }

    /** The gallery app: picks count pictures it makes, one when the app allows no more. */
    public static void gallery(int count, int width, int height) throws IOException {
        Activity top = activities.get(activities.size() - 1);
        Intent asked = asked(top);
        Intent picked = new Intent();
        if (!asked.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) count = 1;
        for (int i = 0; i < count; i++) {
            File file = new File(top.getCacheDir(), "gallery_" + System.nanoTime() + ".png");
            Uri uri = Uri.fromFile(picture(file, width, height));
            if (i == 0) picked.setClipData(ClipData.newRawUri("picture", uri));
            else picked.getClipData().addItem(new ClipData.Item(uri));
        }
        shadowOf(top).receiveResult(asked, Activity.RESULT_OK, picked);
        settle();
    }

    /** The intent the activity started for a result and nobody answered yet, or null. */
    public static Intent asked(Activity activity) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null)
            if (next.requestCode >= 0) return next.intent;
        return null;
    }

    private static File picture(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The texts and pictures of the top window, a line each. */
    public static String screen() {
        StringBuilder out = new StringBuilder();
        collect(top(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String shown = "";
        if (view instanceof TextView) {
            shown = shown((TextView) view);
            if (((TextView) view).getText().length() == 0 && !shown.isEmpty()) shown = "(" + shown + ")";
            if (view instanceof CompoundButton) shown = (((CompoundButton) view).isChecked() ? "(x) " : "( ) ") + shown;
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable picture = ((ImageView) view).getDrawable();
            shown = "picture " + picture.getIntrinsicWidth() + "x" + picture.getIntrinsicHeight();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
        if (!shown.isEmpty()) out.append(view.isClickable() ? "[" + shown + "]" : shown).append('\n');
    }

    /** The text of a view, or its hint while it has none. */
    private static String shown(TextView view) {
        if (view.getText().length() > 0 || view.getHint() == null) return view.getText().toString();
        return view.getHint().toString();
    }

    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(shown((TextView) view))))
            return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
