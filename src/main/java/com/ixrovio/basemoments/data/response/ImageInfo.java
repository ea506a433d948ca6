package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * An image of a moment (FunInfo.imgsInfo): its address and size, as the moment was published.
 */
public class ImageInfo implements Serializable {
    private String img;
    private int width;
    private int height;

    public String getImg() {
        return img;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
