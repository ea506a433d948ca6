package com.velvatra.lux.component.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.velvatra.lux.component.tab.indicator.IPagerIndicator;

/**
 * A rounded bar under the selected tab, of a set width (the tab's own width when 0) and height,
 * in one colour or a gradient from the colour to the end colour. {@link LuxTabLayout} draws it in
 * place of its plain line when the adapter hands one in.
 */
public class CommonPagerIndicator implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int color = 0xFF1A8CFF;
    private Integer colorEnd;
    private int height;
    private int width;

    public CommonPagerIndicator(Context context) {
        height = Math.round(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setIndicatorColor(int color) {
        this.color = color;
    }

    public void setIndicatorColorEnd(int colorEnd) {
        this.colorEnd = colorEnd;
    }

    public void setIndicatorHeight(int height) {
        this.height = height;
    }

    public void setIndicatorWidth(int width) {
        this.width = width;
    }

    /** Draws the bar centred under tab, its bottom at bottom. */
    void draw(Canvas canvas, View tab, int bottom) {
        int barWidth = width > 0 ? width : tab.getWidth();
        float left = tab.getLeft() + (tab.getWidth() - barWidth) / 2f;
        rect.set(left, bottom - height, left + barWidth, bottom);
        paint.setShader(colorEnd == null ? null
                : new LinearGradient(rect.left, 0, rect.right, 0, color, colorEnd, Shader.TileMode.CLAMP));
        paint.setColor(color);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
    }
}
