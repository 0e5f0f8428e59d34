package com.cydebex.entity;

import org.json.JSONObject;

/**
 * One goods image. url is the picture's path on the image host; GetImageUrl() asks for it at the
 * size given when the list was read.
 */
public class ImageInfo {
    private static final String ImgIP = "http://shop.example";
    public int ImageID;
    public String url;
    private final int Width;
    private final int Height;

    public ImageInfo(JSONObject obj, int Width, int Height) {
        ImageID = obj.optInt("id", -1);
        url = obj.optString("url");
        this.Width = Width;
        this.Height = Height;
    }

    public String GetImageUrl() {
        return GetImageUrl(Width, Height);
    }

    public String GetImageUrl(int Width, int Height) {
        return ImgIP + url + "&w=" + Width + "&h=" + Height;
    }
}
