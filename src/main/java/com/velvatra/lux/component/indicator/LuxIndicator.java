/*
 * Measures and draws its dots itself: onMeasure and onDraw walk the same left-to-right sequence of
 * widths from dotWidth, so the drawn row matches the measured one. Size, space, count and shape
 * setters request a new layout; colour, border and position setters only redraw. All sizes, spaces
 * and border widths are used directly as pixels, with no dp conversion.
 */
package com.velvatra.lux.component.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A row of page dots: count dots, the one at currentPosition drawn in the selected colour and size.
 * Shape 0 draws circles, 1 rounded bars.
 */
public class LuxIndicator extends View {
    public static final int TYPE_CIRCLE = 0;
    /**
     * Bar dots are twice as wide as they are tall; see dotWidth.
     */
    public static final int TYPE_BAR = 1;

    /**
     * Source-only annotation that lets lint check the values passed to setIndicatorShape.
     */
    @IntDef({TYPE_CIRCLE, TYPE_BAR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every dot in onDraw so drawing allocates nothing.
     */
    private final RectF rect = new RectF();
    private int count;
    /**
     * Not bounded by count; a position outside 0 to count-1 selects no dot.
     */
    private int currentPosition;
    private int normalColor = Color.LTGRAY;
    private int selectedColor = Color.DKGRAY;
    private int normalBorderColor = Color.TRANSPARENT;
    private int selectedBorderColor = Color.TRANSPARENT;
    private int normalSize = 12;
    private int selectedSize = 12;
    private int space = 12;
    private int borderWidth;
    @Type
    private int indicatorShape = TYPE_CIRCLE;

    public LuxIndicator(Context context) {
        this(context, null);
    }

    public LuxIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        // Negative counts clamp to 0, which measures only the padding.
        this.count = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        invalidate();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setNormalBorderColor(int color) {
        normalBorderColor = color;
        invalidate();
    }

    public void setSelectedBorderColor(int color) {
        selectedBorderColor = color;
        invalidate();
    }

    public void setNormalSize(int size) {
        normalSize = size;
        requestLayout();
    }

    public void setSelectedSize(int size) {
        selectedSize = size;
        requestLayout();
    }

    public void setSpace(int space) {
        this.space = space;
        requestLayout();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    public void setIndicatorShape(@Type int shape) {
        indicatorShape = shape;
        requestLayout();
        invalidate();
    }

    private int dotWidth(boolean selected) {
        int size = selected ? selectedSize : normalSize;
        // Bars are twice the size wide, e.g. a selected size of 12 gives a 24 px by 12 px bar.
        return indicatorShape == TYPE_BAR ? size * 2 : size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (int i = 0; i < count; i++) {
            // The selected dot may be wider than the rest when selectedSize differs.
            width += dotWidth(i == currentPosition);
        }
        // Gaps only between dots: 3 circles of 12 with space 12 and no padding give 36 + 24 = 60
        // px.
        width += Math.max(0, count - 1) * space + getPaddingLeft() + getPaddingRight();
        // Height fits the larger of the two sizes, so smaller dots sit centred inside it.
        int height = Math.max(normalSize, selectedSize) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps an exact parent size, caps at an at-most limit, else uses the wanted
        // size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == currentPosition;
            int size = selected ? selectedSize : normalSize;
            // Each dot's rect is size tall and dotWidth wide, centred on the view's actual height.
            rect.set(left, centerY - size / 2f, left + dotWidth(selected), centerY + size / 2f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(selected ? selectedColor : normalColor);
            // A corner radius of half the height makes a circle for square rects and round ends
            // for bars.
            canvas.drawRoundRect(rect, size / 2f, size / 2f, paint);
            // The border is stroked on the same rect, so half its width falls outside the fill.
            if (borderWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                paint.setColor(selected ? selectedBorderColor : normalBorderColor);
                canvas.drawRoundRect(rect, size / 2f, size / 2f, paint);
            }
            // Advances by this dot's own width, matching how onMeasure summed the row.
            left += dotWidth(selected) + space;
        }
    }
}
