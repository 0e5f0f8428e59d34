// Stand-in for the TakePhoto library (com.jph.takephoto), which no registry serves. It takes a
// picture with the camera app (ACTION_IMAGE_CAPTURE into a file the app owns) or picks pictures
// in the gallery (ACTION_GET_CONTENT), then cuts and compresses each into a JPEG in the app's cache.
// The camera and gallery apps are the device's: under Robolectric a test or run answers their intents.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TakePhoto {
    public interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    public static final int REQUEST_CAPTURE = 1001;
    public static final int REQUEST_PICK = 1002;
    private static final String CAPTURE_FILE = "takephoto_capture_file";

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private int limit = 1;
    private File captureFile;

    public TakePhoto(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Brings back the camera's file when the activity was recreated while the camera was open. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getString(CAPTURE_FILE) != null)
            captureFile = new File(savedInstanceState.getString(CAPTURE_FILE));
    }

    public void onSaveInstanceState(Bundle outState) {
        if (captureFile != null) outState.putString(CAPTURE_FILE, captureFile.getPath());
    }

    /** With null, the pictures are converted to JPEG at full quality and any size. */
    public void onEnableCompress(CompressConfig config) {
        compressConfig = config;
    }

    /** With null, the pictures keep their shape. */
    public void onCrop(CropOptions options) {
        cropOptions = options;
    }

    public void onPickFromCapture() {
        captureFile = new File(activity.getExternalCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /** Up to limit pictures; the gallery lets the user choose several only when limit is over 1. */
    public void onPickMultiple(int limit) {
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (requestCode == REQUEST_CAPTURE) {
            uris.add(Uri.fromFile(captureFile));
        } else if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        try {
            ArrayList<TImage> images = new ArrayList<>();
            for (Uri uri : uris) images.add(new TImage(compress(uri, images.size()).getPath()));
            if (images.isEmpty()) listener.takeCancel();
            else listener.takeSuccess(new TResult(images));
        } catch (IOException e) {
            listener.takeFail(null, e.toString());
        }
    }

    private File compress(Uri uri, int index) throws IOException {
        Bitmap bitmap;
        InputStream in = activity.getContentResolver().openInputStream(uri);
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) throw new IOException("no picture in " + uri);
        if (cropOptions != null) bitmap = crop(bitmap);
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig != null && bytes.size() > compressConfig.getMaxSize()
                && (quality > 10 || bitmap.getWidth() > 1)) {
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
                quality = 90;
            }
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File out = new File(activity.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
        FileOutputStream os = new FileOutputStream(out);
        try {
            bytes.writeTo(os);
        } finally {
            os.close();
        }
        return out;
    }

    /** Cuts the largest middle part that has the crop's shape. */
    private Bitmap crop(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cw = w, ch = w * cropOptions.getAspectY() / cropOptions.getAspectX();
        if (ch > h) {
            ch = h;
            cw = h * cropOptions.getAspectX() / cropOptions.getAspectY();
        }
        return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
    }
}
