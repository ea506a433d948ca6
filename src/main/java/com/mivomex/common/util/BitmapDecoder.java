package com.mivomex.common.util;

import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapDecoder {

    /** The width and height of the image in the file, read without decoding its pixels. */
    public static int[] decodeBound(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
