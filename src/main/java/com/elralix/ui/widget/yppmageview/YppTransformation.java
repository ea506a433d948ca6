/*
 * A Glide transformation that redraws a loaded bitmap into a new bitmap of the output size through
 * a YppTransFormationHelper holding radius, corner flags, border and circle settings. transform
 * gives the helper the source rect, the output bounds and a clamped shader of the source, then
 * lets it draw onto a pooled or newly created ARGB_8888 bitmap. The same helper settings drive the
 * disk cache key, equals and toString. hashCode is a single constant.
 */
package com.elralix.ui.widget.yppmageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.security.MessageDigest;

public class YppTransformation implements Transformation<Bitmap> {

    /**
     * Supplies the output bitmap, and the returned resource is tied to it.
     */
    public BitmapPool bitmapPool;

    public YppTransFormationHelper helper;

    public YppTransformation(Context context) {

        // The pool constructor runs first, so bitmapPool is set before the helper is created.
        this(Glide.get(context).getBitmapPool());

        AppMethodBeat.i(18847);
        helper = new YppTransFormationHelper();
        AppMethodBeat.o(18847);
    }

    public YppTransformation(BitmapPool pool) {
        this.bitmapPool = pool;
    }

    @Override
    @NonNull
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        AppMethodBeat.i(18850);
        Bitmap bitmap = resource.get();
        final int height = bitmap.getHeight();
        final int width = bitmap.getWidth();

        // The source rect covers the whole bitmap and the target is the requested size. For
        // example, a 400x300 bitmap into 200x200 gives 0,0,400,300 and 0,0,200,200.
        RectF source = new RectF(0, 0, width, height);
        RectF target = new RectF(0, 0, outWidth, outHeight);

        // Rects and bounds are set before updateShaderMatrix, and all three come before the shader
        // is attached and draw is called.
        helper.setBitmapRect(source, width, height);
        helper.setBounds(target);
        helper.updateShaderMatrix();

        Bitmap bitmap1 = bitmapPool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // If the pool returns null, a new bitmap is created instead.
        if (bitmap1 == null) {
            bitmap1 = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas sCanvas = new Canvas(bitmap1);
        // CLAMP repeats the edge pixels wherever the shader maps outside the source.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        helper.setBitmapShader(shader);
        helper.draw(sCanvas);
        // Wraps the new bitmap with the pool; the input resource is left untouched.
        Resource<Bitmap> result = BitmapResource.obtain(bitmap1, bitmapPool);
        AppMethodBeat.o(18850);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest md) {
        AppMethodBeat.i(18875);
        // The key joins the class name with every setting that equals compares, so a change to the
        // radius, a corner, the border or the circle flag gives a separate cache entry.
        md.update(("com.elralix.ui.widget.yppmageview.YppTransformation" +
                helper.getRadius() +
                helper.getCornersRounded()[YppTransFormationHelper.CORNER_TOP_LEFT] +
                helper.getCornersRounded()[YppTransFormationHelper.CORNER_TOP_RIGHT] +
                helper.getCornersRounded()[YppTransFormationHelper.CORNER_BOTTOM_RIGHT] +
                helper.getCornersRounded()[YppTransFormationHelper.CORNER_BOTTOM_LEFT] +
                helper.getBorderColor() +
                helper.getBorderWidth() +
                helper.isCircle()).getBytes(Key.CHARSET));
        AppMethodBeat.o(18875);
    }

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(18871);
        if (o instanceof YppTransformation) {
            YppTransformation oldHelper = (YppTransformation) o;
            // Equal only when the radius, all four corner flags, border color, border width and
            // circle flag all match.
            boolean result = (oldHelper.helper.getRadius() == helper.getRadius()) &&
                    (oldHelper.helper.getCornersRounded()[YppTransFormationHelper.CORNER_TOP_LEFT] == helper.getCornersRounded()[YppTransFormationHelper.CORNER_TOP_LEFT]) &&
                    (oldHelper.helper.getCornersRounded()[YppTransFormationHelper.CORNER_TOP_RIGHT] == helper.getCornersRounded()[YppTransFormationHelper.CORNER_TOP_RIGHT]) &&
                    (oldHelper.helper.getCornersRounded()[YppTransFormationHelper.CORNER_BOTTOM_RIGHT] == helper.getCornersRounded()[YppTransFormationHelper.CORNER_BOTTOM_RIGHT]) &&
                    (oldHelper.helper.getCornersRounded()[YppTransFormationHelper.CORNER_BOTTOM_LEFT] == helper.getCornersRounded()[YppTransFormationHelper.CORNER_BOTTOM_LEFT]) &&
                    (oldHelper.helper.getBorderColor() == (helper.getBorderColor())) &&
                    (oldHelper.helper.getBorderWidth() == (helper.getBorderWidth())) &&
                    (oldHelper.helper.isCircle() == (helper.isCircle()));
            AppMethodBeat.o(18871);
            return result;
        }
        AppMethodBeat.o(18871);
        return false;
    }


    @Override
    public int hashCode() {
        AppMethodBeat.i(18873);
        AppMethodBeat.o(18873);
        // The same value for every instance. This keeps it consistent with equals, but places all
        // instances under one hash.
        return 1091686066;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(18869);
        // Lists the corners in the order top-left, top-right, bottom-right, bottom-left, each
        // under the same label.
        String result = "YppTransformation(" +
                "mRadius=" + helper.getRadius() + ", " +
                "mCornersRounded=" + helper.getCornersRounded()[YppTransFormationHelper.CORNER_TOP_LEFT] + ", " +
                "mCornersRounded=" + helper.getCornersRounded()[YppTransFormationHelper.CORNER_TOP_RIGHT] + ", " +
                "mCornersRounded=" + helper.getCornersRounded()[YppTransFormationHelper.CORNER_BOTTOM_RIGHT] + ", " +
                "mCornersRounded=" + helper.getCornersRounded()[YppTransFormationHelper.CORNER_BOTTOM_LEFT] + ", " +
                "mBorderColor=" + helper.getBorderColor() + ", " +
                "mBorderWidth=" + helper.getBorderWidth() + ", " +
                "isCircle=" + helper.isCircle() + ")";
        AppMethodBeat.o(18869);
        return result;
    }
}
