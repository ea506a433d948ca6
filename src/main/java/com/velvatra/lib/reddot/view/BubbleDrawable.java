/*
 * Draws a speech-bubble shape: a rounded rectangle plus a triangular pointer on its top or bottom
 * edge, both filled with one anti-aliased paint. draw() fills the rectangle between getRectTop and
 * getRectBottom, then rebuilds the pointer path through updatePath and fills it, so size,
 * alignment and bounds changes show on the next draw. The pointer's height is reserved inside the
 * bounds and reported through getPadding, and onBoundsChange keeps the corner radius at half the
 * bounds height while autoRadius is set.
 */
package com.velvatra.lib.reddot.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 气泡区域
 *
 */
public class BubbleDrawable extends Drawable {
    // 2：箭头在底部，其他值：箭头在顶部
    public @interface PointerLocation {
    }

    // 0：左对齐，1：居中，2：右对齐
    public @interface PointerAlign {
    }

    /**
     * One paint fills both the rectangle and the pointer, so setColor changes both.
     */
    public Paint paint;
    public float radius;
    public Path path;

    public int pointerWidth;
    public int pointerHeight;

    @PointerAlign
    public int pointerAlign = 1;

    @PointerLocation
    public int pointerLocation = 2;

    /**
     * While true, every bounds change overwrites radius with half the full bounds height,
     * replacing any value given to setRadius.
     */
    public boolean autoRadius = true;

    public BubbleDrawable(@PointerAlign int pointerAlign) {
        // Places the pointer at the bottom (location 2).
        this(2, pointerAlign);
    }

    public BubbleDrawable(@PointerLocation int pointerLocation, @PointerAlign int pointerAlign) {
        AppMethodBeat.i(27048);
        this.pointerLocation = pointerLocation;
        this.pointerAlign = pointerAlign;

        paint = new Paint();
        paint.setAntiAlias(true);
        AppMethodBeat.o(27048);
    }

    public void setColor(int color) {
        AppMethodBeat.i(27049);
        paint.setColor(color);
        invalidateSelf();
        AppMethodBeat.o(27049);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        AppMethodBeat.i(27064);
        // Example: bounds 200x60 and pointer height 10 at the bottom give a rectangle from (0,0)
        // to (200,50), leaving the lowest 10 pixels for the pointer.
        RectF rect = new RectF(0, getRectTop(), getBounds().width(), getRectBottom());
        canvas.drawRoundRect(rect, radius, radius, paint);

        updatePath();
        canvas.drawPath(path, paint);
        AppMethodBeat.o(27064);
    }

    public final float getRectTop() {
        return pointerLocation == 2 ? 0 : pointerHeight;
    }

    public final float getRectBottom() {
        AppMethodBeat.i(27063);
        float bottom = pointerLocation == 2 ? getBounds().height() - pointerHeight : getBounds().height();
        AppMethodBeat.o(27063);
        return bottom;
    }

    public void setRadius(float radius) {
        AppMethodBeat.i(27054);
        this.radius = radius;
        invalidateSelf();
        AppMethodBeat.o(27054);
    }

    public void setPointerSize(int width, int height) {
        AppMethodBeat.i(27056);
        this.pointerWidth = width;
        this.pointerHeight = height;
        invalidateSelf();
        AppMethodBeat.o(27056);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public final void updatePath() {
        AppMethodBeat.i(27058);
        this.path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // With the pointer at the bottom, the triangle starts on the rectangle's lower edge;
        // bounds 200x60 and a centered 20x10 pointer give start (90,50), then (110,50), tip
        // (100,60), and back to (90,50).
        path.moveTo(getPointerX(), pointerLocation == 2 ? (getBounds().height() - pointerHeight) : pointerHeight);
        path.rLineTo(pointerWidth, 0);
        // The sign of the vertical step points the tip away from the rectangle: down for bottom,
        // up for top.
        path.rLineTo(-pointerWidth / 2, pointerLocation == 2 ? pointerHeight : -pointerHeight);
        path.rLineTo(-pointerWidth / 2, pointerLocation == 2 ? -pointerHeight : pointerHeight);
        path.close();
        AppMethodBeat.o(27058);
    }

    /**
     * Alignment 0 sits 0.9 radius from the left, 2 mirrors that from the right, and 1 centers;
     * width 200, radius 30 and pointer 20 give 27, 153 or 90, and any other value gives 0.
     */
    public final float getPointerX() {
        AppMethodBeat.i(27060);
        float x;
        switch (pointerAlign) {
            case 0:
                x = radius * 0.9f;
                break;
            case 2:
                x = getBounds().width() - radius * 0.9f - pointerWidth;
                break;
            case 1:
                x = getBounds().width() / 2 - pointerWidth / 2;
                break;
            default:
                x = 0;
                break;
        }
        AppMethodBeat.o(27060);
        return x;
    }

    @Override
    public boolean getPadding(Rect padding) {
        AppMethodBeat.i(27066);
        super.getPadding(padding);
        // Base Drawable.getPadding zeroes the rect; the pointer height is then added on the
        // pointer's side, and returning true makes a view using this background pad its content
        // clear of the pointer.
        if (pointerLocation == 2) {
            padding.bottom += pointerHeight;
        } else {
            padding.top += pointerHeight;
        }
        AppMethodBeat.o(27066);
        return true;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        AppMethodBeat.i(27070);
        super.onBoundsChange(bounds);
        if (autoRadius)
            setRadius(bounds.height() / 2.0f);
        AppMethodBeat.o(27070);
    }
}
