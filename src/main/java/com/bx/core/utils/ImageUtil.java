package com.bx.core.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes of shown images.
 */
public class ImageUtil {

    /** A width and height in pixels. */
    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Gives the view this width and height in its layout. */
    public static void setViewSize(int width, int height, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
