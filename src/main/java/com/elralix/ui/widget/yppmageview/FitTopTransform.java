/*
 * A Glide transformation that scales the source to the output width and draws it from the top-left
 * corner, so any extra height is cut off at the bottom or left undrawn there. Its steps are:
 * compute the scale, take a pooled ARGB_8888 target, copy the alpha setting and draw through a
 * shared filtered Paint. All instances are equal, share one hash and one fixed disk cache key.
 */
package com.elralix.ui.widget.yppmageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.security.MessageDigest;

public class FitTopTransform extends BitmapTransformation {
    /**
     * Fixed bytes fed into the disk cache key, the same for every instance.
     */
    public static final byte[] idBytes = "com.bx.glide.bitmap.FitTopTransform".getBytes(Key.CHARSET);

    public static final Paint paint;

    static {
        AppMethodBeat.i(18605);
        paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        AppMethodBeat.o(18605);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        AppMethodBeat.i(18600);
        // An input already at the output size is returned unchanged.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            AppMethodBeat.o(18600);
            return toTransform;
        }

        // Only the width sets the scale. A 200x100 source into 100x80 gives 0.5, so the image is
        // 50 pixels tall, drawn at the top, with the bottom 30 rows not drawn.
        float initialScale = (float) outWidth / toTransform.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(initialScale, initialScale);
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        TransformationUtils.setAlpha(toTransform, result);

        drawBitmapWithMatrix(toTransform, result, matrix);
        AppMethodBeat.o(18600);
        return result;
    }

    public static void drawBitmapWithMatrix(@NonNull Bitmap srcBitmap, @NonNull Bitmap targetBitmap, Matrix matrix) {
        AppMethodBeat.i(18603);
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(srcBitmap,matrix,paint);
        canvas.setBitmap(null);
        AppMethodBeat.o(18603);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        AppMethodBeat.i(18598);
        messageDigest.update(idBytes);
        AppMethodBeat.o(18598);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitTopTransform;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(18596);
        AppMethodBeat.o(18596);
        return -1089204227;
    }
}
