/*
 * Draws an image clipped to a rounded rectangle whose corner radius comes from an XML attribute
 * given in dp. initAttributes reads the radius, onLayout caches the view size, and onDraw builds a
 * clip path from both before the image is drawn, so nothing is clipped until the first layout has
 * run.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.utils.DensityUtil;

/**
 * <p>Description: 圆角ImageView</p>
 */

public class RoundImageView extends AppCompatImageView {

    /**
     * Size in pixels as of the last layout; both stay 0 until onLayout runs.
     */
    public float viewWidth;
    public float viewHeight;
    /**
     * Corner radius in pixels, converted from the attribute's dp value; it stays 0 when no
     * attributes are given.
     */
    public int cornerRadius = 0;

    /**
     * The constructors chain down to the three-argument one, and each level calls initAttributes,
     * so it runs more than once and must give the same result when repeated.
     */
    public RoundImageView(Context context) {
        this(context, null);
        AppMethodBeat.i(19647);
        initAttributes(context, null);
        AppMethodBeat.o(19647);

    }



    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        AppMethodBeat.i(19649);
        initAttributes(context, attrs);
        AppMethodBeat.o(19649);

    }



    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(19651);
        initAttributes(context, attrs);
        AppMethodBeat.o(19651);

    }

    /**
     * 初始化参数
     *
     * @param context
     * @param attrs
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        AppMethodBeat.i(19652);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.C0);
            cornerRadius = DensityUtil.systemDpToPx(ta.getInt(R.styleable.D0, 0));
            ta.recycle();
        }
        // Before API 18, path clipping is not supported under hardware acceleration, so the view
        // falls back to software drawing.
        if (Build.VERSION.SDK_INT < 18) {
            // 低版本使用软件绘制
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        AppMethodBeat.o(19652);

    }

    @Override
    public void onDraw(Canvas canvas) {
        AppMethodBeat.i(19654);
        // Skipped before the first layout, when both sizes are 0. The radius is capped at half the
        // shorter side: 200 by 100 with radius 80 gives r = 50, so opposite corners meet without
        // overlapping.
        if (viewWidth >= cornerRadius && viewHeight > cornerRadius) {
            float r = Math.min(cornerRadius, Math.min(viewWidth, viewHeight) / 2);
            Path path = new Path();
            // Each corner is a quadratic curve whose control point is the corner itself, which
            // approximates a quarter circle of radius r.
            path.moveTo(r, 0);
            path.lineTo(viewWidth - r, 0);
            path.quadTo(viewWidth, 0, viewWidth, r);
            path.lineTo(viewWidth, viewHeight - r);
            path.quadTo(viewWidth, viewHeight, viewWidth - r, viewHeight);
            path.lineTo(r, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - r);
            path.lineTo(0, r);
            path.quadTo(0, 0, r, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
        AppMethodBeat.o(19654);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(19653);
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        AppMethodBeat.o(19653);

    }
}
