package com.cydebex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.cydebex.auxiliary.ApiInParameter;

/**
 * Takes or picks pictures for the activity that owns it, compresses and crops them as the options
 * say, and hands the result to a SimpleTakePhotoListener.
 */
public class TakePhotoUtil {
    public enum Select_type {
        PICK_BY_TAKE,
        PICK_BY_SELECT,
        PICK_BY_CANCEL
    }

    /**
     * The util whose SelectPicPopupWindow is open; SetSelect hands it the user's choice.
     */
    private static TakePhotoUtil Choosing = null;

    private final Activity App;
    private final TakePhoto takePhoto;
    private PhotoConfigOptions Options = null;
    private SimpleTakePhotoListener Listener = null;

    public TakePhotoUtil(Activity app) {
        App = app;
        takePhoto = new TakePhoto(app, new TakePhoto.TakeResultListener() {
            @Override
            public void takeSuccess(TResult result) {
                if (Listener != null) Listener.takeSuccess(result);
            }

            @Override
            public void takeFail(TResult result, String msg) {
                if (Listener != null) Listener.takeFail(result, msg);
            }

            @Override
            public void takeCancel() {
                if (Listener != null) Listener.takeCancel();
            }
        });
    }

    public class PhotoConfigOptions {
        private final int Limit;
        private CompressConfig Compress = null;
        private CropOptions Crop = null;

        /**
         * The stand-in library always uses the system gallery and keeps pictures as they are
         * turned, so only the limit counts here.
         */
        public PhotoConfigOptions(int limit, boolean withOwnGallery, boolean correctImage) {
            Limit = limit;
        }

        public PhotoConfigOptions SetCompress(boolean enable, int maxSize) {
            Compress = enable ? new CompressConfig(maxSize) : null;
            return this;
        }

        /**
         * The stand-in library crops in code, with or without its own crop tool.
         */
        public PhotoConfigOptions SetCrop(boolean enable, boolean withOwnCrop, int aspectX, int aspectY) {
            Crop = enable ? new CropOptions(aspectX, aspectY) : null;
            return this;
        }
    }

    public static class SimpleTakePhotoListener implements TakePhoto.TakeResultListener {
        @Override
        public void takeSuccess(TResult result) {
        }

        @Override
        public void takeFail(TResult result, String msg) {
        }

        @Override
        public void takeCancel() {
        }
    }

    public static SimpleTakePhotoListener GetImageTakeSuccess(final ApiInParameter In) {
        return new SimpleTakePhotoListener() {
            @Override
            public void takeSuccess(TResult result) {
                In.ImagesChoiceHandle(result);
            }
        };
    }

    /**
     * With Select true the user first chooses camera, gallery or nothing in SelectPicPopupWindow;
     * with false the gallery opens at once.
     */
    public void takePhoto(boolean Select, PhotoConfigOptions options, SimpleTakePhotoListener listener) {
        Options = options;
        Listener = listener;
        takePhoto.onEnableCompress(options.Compress);
        takePhoto.onCrop(options.Crop);
        if (Select) {
            Choosing = this;
            App.startActivity(new Intent(App, SelectPicPopupWindow.class));
        } else {
            takePhoto.onPickMultiple(options.Limit);
        }
    }

    public static void SetSelect(Select_type type) {
        TakePhotoUtil util = Choosing;
        Choosing = null;
        if (util == null) return;
        if (type == Select_type.PICK_BY_TAKE)
            util.takePhoto.onPickFromCapture();
        else if (type == Select_type.PICK_BY_SELECT)
            util.takePhoto.onPickMultiple(util.Options.Limit);
    }

    public void onCreate(Bundle savedInstanceState) {
        takePhoto.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        takePhoto.onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The camera and the gallery are reached through intents into files the app owns, so no
     * runtime permission is asked and none comes back here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
