/*
 * Paints a radial gradient from startColor out to fully transparent, centred on the middle or on
 * one edge of the view, so an edge-centred gradient shows as a half circle. The constructor reads
 * the colour and direction from XML attributes, and onDraw builds the gradient lazily from the
 * measured size and fills the whole view with it.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;

/**
 * 渐变圆形的半圆
 */
public class GradientSemicircleView extends View {
    //渐变开始颜色
    public int startColor;
    //圆心位置：0 中心  1 左边  2 右边  3 上边  4 下边
    public int gradientDirection;

    /**
     * Built on first draw and reused afterwards, so later size or attribute changes do not rebuild
     * it; setting it to null makes the next draw rebuild it.
     */
    public RadialGradient gradient;
    public Paint paint;

    @Override
    public void onDraw(Canvas canvas) {
        AppMethodBeat.i(19299);
        super.onDraw(canvas);
        if (gradient == null) {
            if (gradientDirection == 1) {
                // Radius is half the larger side, using integer division. Example: a 100 by 100
                // view with direction 1 centres at (0, 50) with radius 50, so the colour fades out
                // across the left half and the clamped transparent edge leaves the rest clear.
                gradient = new RadialGradient(0, getMeasuredHeight() / 2, Math.max(getMeasuredHeight(), getMeasuredWidth()) / 2, startColor, 0x0, Shader.TileMode.CLAMP);
            } else if (gradientDirection == 2) {
                gradient = new RadialGradient(getMeasuredWidth(), getMeasuredHeight() / 2, Math.max(getMeasuredHeight(), getMeasuredWidth()) / 2, startColor, 0x0, Shader.TileMode.CLAMP);
            } else if (gradientDirection == 3) {
                gradient = new RadialGradient(getMeasuredWidth() / 2, 0, Math.max(getMeasuredHeight(), getMeasuredWidth()) / 2, startColor, 0x0, Shader.TileMode.CLAMP);
            } else if (gradientDirection == 4) {
                gradient = new RadialGradient(getMeasuredWidth() / 2, getMeasuredHeight(), Math.max(getMeasuredHeight(), getMeasuredWidth()) / 2, startColor, 0x0, Shader.TileMode.CLAMP);
            } else {
                // Any direction other than 1 to 4, including 0, centres the gradient.
                gradient = new RadialGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, Math.max(getMeasuredHeight(), getMeasuredWidth()) / 2, startColor, 0x0, Shader.TileMode.CLAMP);
            }
        }

        paint.setShader(gradient);

        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
        AppMethodBeat.o(19299);
    }

    public GradientSemicircleView(Context context) {
        this(context, null);
    }

    public GradientSemicircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientSemicircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(19297);
        startColor = Color.parseColor("#1AFF6A6A");
        gradientDirection = 0;

        paint = new Paint();

        // Without attributes the defaults set just above stay in place; the TypedArray is recycled
        // after reading.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientSemicircleView);
            startColor = typedArray.getColor(R.styleable.GradientSemicircleView_startColor, Color.parseColor("#1AFF6A6A"));
            gradientDirection = typedArray.getInt(R.styleable.GradientSemicircleView_gradientDirection, 0);
            typedArray.recycle();
        }

        this.setBackgroundColor(0x0);
        this.gradient = null;
        AppMethodBeat.o(19297);
    }
}
