/*
 * A Glide transformation that scales the source to the output width and lines up its bottom edge
 * with the output's bottom, cropping or leaving space at the top. transform computes the scale and
 * vertical offset, takes a pooled ARGB_8888 bitmap, copies the alpha setting and draws through the
 * shared filtered Paint. All instances are equal, share one hash and use a fixed disk cache key,
 * so Glide treats them as one transformation.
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

public class FitBottomTransform extends BitmapTransformation {
    public static final byte[] idBytes = "com.bx.glide.bitmap.FitBottomTransform".getBytes(Key.CHARSET);
    public static final Paint paint;

    static {
        AppMethodBeat.i(18593);
        paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        AppMethodBeat.o(18593);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        AppMethodBeat.i(18588);
        // When the source already has the requested size it is returned as is, with no bitmap
        // taken from the pool.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            AppMethodBeat.o(18588);
            return toTransform;
        }

        // Only the width sets the scale. The height follows the aspect ratio and may overflow or
        // underfill the output.
        float initialScale = (float) outWidth / toTransform.getWidth();
        // Gap between the output height and the scaled height. It is negative when the scaled
        // image is taller.
        float dy = outHeight - toTransform.getHeight() * initialScale;
        Matrix matrix = new Matrix();
        matrix.setScale(initialScale, initialScale);
        // The offset is rounded to the nearest pixel. Scaling 100x200 into 50x80 gives dy = 80 - 100 = -20,
        // which shifts the image up 20 pixels.
        matrix.postTranslate(0, Math.round(dy));

        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        TransformationUtils.setAlpha(toTransform, result);

        drawBitmapWithMatrix(toTransform, result, matrix);
        AppMethodBeat.o(18588);
        return result;
    }

    public static void drawBitmapWithMatrix(@NonNull Bitmap srcBitmap, @NonNull Bitmap targetBitmap, Matrix matrix) {
        AppMethodBeat.i(18592);
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(srcBitmap, matrix, paint);
        // Releases the target from the canvas once drawing is done.
        canvas.setBitmap(null);
        AppMethodBeat.o(18592);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        AppMethodBeat.i(18586);
        messageDigest.update(idBytes);
        AppMethodBeat.o(18586);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitBottomTransform;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(18585);
        AppMethodBeat.o(18585);
        return -1840563877;
    }
}
