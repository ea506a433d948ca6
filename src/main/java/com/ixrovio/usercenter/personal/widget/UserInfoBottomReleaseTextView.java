/*
 * Draws the release button of a profile page as a gradient pill behind the children inflated from
 * its layout. initView prepares a fill paint and inflates the content. Each measure pass,
 * onMeasure recomputes the corner radius and a diagonal four-color shader from the measured size.
 * onDraw paints the rounded rectangle before the children are drawn. The drawing path matches the
 * follow button, but there is no follow state.
 */
package com.ixrovio.usercenter.personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 个人主页底部动态发布按钮
 */
public class UserInfoBottomReleaseTextView extends LinearLayout {
    int[] gradientColors = {0xFF50B4FF, 0xFF9B7BFF, 0xFFFF4FDE, 0xFFFF8922};
    /**
     * Stop positions for the four colors; LinearGradient needs both arrays to have the same
     * length.
     */
    float gradientStops[] = {0.0f, 0.25f, 0.75f, 1.0f};

    private Paint paint;
    private RectF bounds = new RectF();//矩形边框
    private float cornerRadius;//矩形边框的圆角半径


    public UserInfoBottomReleaseTextView(Context context) {
        super(context);
        AppMethodBeat.i(48144);
        initView(context);
        AppMethodBeat.o(48144);
    }

    /**
     * Both constructors create the paint and inflate the layout.
     */
    public UserInfoBottomReleaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(48146);
        initView(context);
        AppMethodBeat.o(48146);
    }

    private void initView(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 758, 0).isSupported)
            return;
        AppMethodBeat.i(48149);
        // Without this, a ViewGroup does not call onDraw and the background would not appear.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        LayoutInflater.from(context).inflate(R.layout.uc_textview_bottom_release, this);
        AppMethodBeat.o(48149);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchDispatcher.dispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, false, 758, 1).isSupported)
            return;
        AppMethodBeat.i(48150);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The radius is half the measured height, giving rounded ends, and the bounds cover the
        // whole view from its own origin.
        cornerRadius = getMeasuredHeight() / 2f;
        bounds.top = 0;
        bounds.bottom = getMeasuredHeight();
        bounds.left = 0;
        bounds.right = getMeasuredWidth();
        // The shader is rebuilt on every measure, so it follows the current size.
        Shader shader = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom, gradientColors, gradientStops, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        AppMethodBeat.o(48150);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 758, 2).isSupported)
            return;
        AppMethodBeat.i(48151);
        // Children are drawn after this, so the pill stays behind them.
        super.onDraw(canvas);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        AppMethodBeat.o(48151);
    }
}
