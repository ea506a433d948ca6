package com.bx.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.mivomex.common.util.img.NinePatchBuilder;

/**
 * Builds stretchable chat bubbles from plain bubble images: the middle pixel row and column
 * stretch, the corners keep their size.
 */
public class NinePatchHelper {

    /** The bitmap mirrored left to right, for bubbles of received messages. */
    public static Bitmap flipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap revertBitmap(Bitmap bitmap) {
        return flipBitmap(bitmap);
    }

    /** A drawable that stretches the bitmap's centre and pads its content by padding. */
    public static NinePatchDrawable createNinePatchDrawable(Context context, Bitmap bitmap, Rect padding) {
        byte[] chunk = new NinePatchBuilder(context.getResources(), bitmap).addStretchRegion(1, 1).toChunkBytes();
        return new NinePatchDrawable(context.getResources(), bitmap, chunk, padding, null);
    }
}
