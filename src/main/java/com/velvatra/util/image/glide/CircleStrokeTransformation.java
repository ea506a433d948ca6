/*
 * Glide bitmap transformation that crops the centre square of an image into a circle and, when
 * built with a border width and color, strokes a ring on its edge. The context constructor
 * converts the width from dp to pixels and sets up the stroke paint, while the pool-only
 * constructor leaves the paint null so no ring is drawn. transform draws into a bitmap taken from
 * Glide's pool.
 */
package com.velvatra.util.image.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.security.MessageDigest;

public class CircleStrokeTransformation implements Transformation<Bitmap> {
    public BitmapPool mBitmapPool;
    public float mBorderWidth;
    public Paint mBorderPaint;

    public CircleStrokeTransformation(Context context, int borderWidth, int color) {
        this(Glide.get(context).getBitmapPool());
        AppMethodBeat.i(20545);
        // borderWidth is in dp: 2 at a system density of 3.0 gives a 6-pixel stroke; the system
        // resources are used, not the passed context.
        this.mBorderWidth = (borderWidth * Resources.getSystem().getDisplayMetrics().density);
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(color);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        AppMethodBeat.o(20545);
    }

    public CircleStrokeTransformation(BitmapPool pool) {
        mBitmapPool = pool;
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks at border width and color. The constant hash keeps equal instances hashing
        // alike.
        return o instanceof CircleStrokeTransformation
                && ((CircleStrokeTransformation) o).mBorderWidth == mBorderWidth
                && ((CircleStrokeTransformation) o).borderColor() == borderColor();
    }

    /**
     * Returns 0 when there is no border paint, the same value a fully transparent color would
     * give.
     */
    private int borderColor() {
        return mBorderPaint == null ? 0 : mBorderPaint.getColor();
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(20548);
        int hashCode = -999680376;
        AppMethodBeat.o(20548);
        return hashCode;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(20547);
        String description = "CircleStrokeTransformation(mBorderWidth=" + mBorderWidth + ")";
        AppMethodBeat.o(20547);
        return description;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int width, int height) {
        AppMethodBeat.i(20546);
        Bitmap source = resource.get();
        int size = Math.min(source.getWidth(), source.getHeight());

        // The offsets centre the crop: a 300 by 200 source gives size 200, x 50 and y 0, so the
        // shader is shifted left by 50 and source columns 50 to 249 fill the circle.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // A pooled bitmap of matching size and config is reused when one is available; a null
        // result falls back to a fresh allocation.
        Bitmap circleBitmap = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (circleBitmap == null) {
            circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Bitmap result = circleBitmap;
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            Matrix mx = new Matrix();
            mx.setTranslate(-x, -y);
            shader.setLocalMatrix(mx);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderPaint != null) {
            // The stroke is centred on the circle's edge at radius r, so the outer half of its
            // width falls outside the bitmap and is clipped, leaving a visible ring of about half
            // the width.
            canvas.drawCircle(r, r, r, mBorderPaint);
        }
        // Wrapping with the pool lets Glide return the bitmap to the pool when the resource is
        // recycled.
        BitmapResource bitmapResource = BitmapResource.obtain(result, mBitmapPool);
        AppMethodBeat.o(20546);
        return bitmapResource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        AppMethodBeat.i(20549);
        // The cache key includes the border width and color, so different borders are cached separately.
        messageDigest.update(("jp.wasabeef.glide.transformations.CircleStrokeTransformation" + mBorderWidth + "," + borderColor()).getBytes(Key.CHARSET));
        AppMethodBeat.o(20549);
    }
}
