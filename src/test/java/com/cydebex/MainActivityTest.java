/*
 * Robolectric tests of MainActivity: the photo source chooser behind the avatar button, the
 * two-press back exit, and that temp survives recreation.
 */
package com.cydebex;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.cydebex.frame.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.Device;

import static host.Device.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void photoSourceChooser() {
        // Choosing the camera must produce an image-capture intent whose output is a file: URI.
        click("上传头像");
        click("拍照");
        Intent camera = Device.asked(app);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("file:"));
        click("上传头像");
        click("从相册选择");
        Intent gallery = Device.asked(app);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The default of true means this passes only if the extra is present and false, so the
        // gallery picks a single image.
        assertFalse(gallery.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        click("上传头像");
        click("取消");
        // Cancel starts no intent, and only the main activity is left, so the chooser has closed
        // itself.
        assertNull(Device.asked(app));
        assertEquals(1, Device.activities.size());
    }

    /** MainActivity whose finish stops there, before the System.exit that follows it. */
    public static class Leaving extends MainActivity {
        @Override
        public void finish() {
            super.finish();
            throw new IllegalStateException("finished");
        }
    }

    @Test
    public void backTwiceLeaves() {
        Leaving leaving = Device.start(Leaving.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        leaving.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After 2000 ms the first press no longer counts, so the next press only warns again and
        // must not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        leaving.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(leaving.isFinishing());
        try {
            // This third press comes right after the second, so it leaves: Leaving.finish throws,
            // and the catch checks that finishing had started.
            leaving.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            throw new AssertionError("the second press did not leave");
        } catch (IllegalStateException finished) {
            assertTrue(leaving.isFinishing());
        }
    }

    @Test
    public void tempOutlivesRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().temp = "商品 7";
        controller.recreate();
        // The instance built by recreate must hold the same temp value as the one it replaced.
        assertEquals("商品 7", controller.get().temp);
    }
}
