// Stand-in for the TakePhoto library's CropOptions: the shape a picture is cut to, width to height.
package com.jph.takephoto.model;

public class CropOptions {
    private final int aspectX;
    private final int aspectY;

    public CropOptions(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }
}
