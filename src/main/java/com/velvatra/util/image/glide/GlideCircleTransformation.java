/*
 * Glide bitmap transformation that crops the centre square of an image into a circle and can
 * stroke a border ring drawn wholly inside the circle's edge. The context constructor converts the
 * dp width to pixels with the system density and sets up the stroke paint; the pool-only
 * constructor leaves the paint null, giving a plain circle. The output bitmap comes from Glide's
 * pool and goes back to it through BitmapResource.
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

public class GlideCircleTransformation implements Transformation<Bitmap> {

    public BitmapPool mBitmapPool;
    public float mBorderWidth;
    public Paint mBorderPaint;

    public GlideCircleTransformation(Context context, int borderWidth, int color) {
        this(Glide.get(context).getBitmapPool());
        AppMethodBeat.i(20550);
        this.mBorderWidth = borderWidth * Resources.getSystem().getDisplayMetrics().density;
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(color);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        AppMethodBeat.o(20550);
    }


    public GlideCircleTransformation(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key mixes the pixel width and the color, 0 when there is no border, so results with
        // different borders are stored apart on disk.
        messageDigest.update(("GlideCircleTransformation" + mBorderWidth + "," + (mBorderPaint == null ? 0 : mBorderPaint.getColor())).getBytes(Key.CHARSET));
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int width, int height) {
        AppMethodBeat.i(20552);
        Bitmap source = resource.get();
        int size = Math.min(source.getWidth(), source.getHeight());

        // A 200 by 300 source gives size 200, x 0 and y 50, so the shader shifts up by 50 and
        // source rows 50 to 249 fill the circle.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // Falls back to a new bitmap when the pool returns null.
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
            // keep the whole stroke inside the circle
            float borderRadius = r - mBorderWidth / 2;
            // Worked example: size 100 gives r 50, so a 6-pixel stroke is drawn at radius 47 and
            // covers 44 to 50.
            canvas.drawCircle(r, r, borderRadius, mBorderPaint);
        }
        BitmapResource d = BitmapResource.obtain(result, mBitmapPool);
        AppMethodBeat.o(20552);
        return d;
    }
}
