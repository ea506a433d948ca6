/*
 * Draws one filled status dot whose colour switches between an online and an offline colour.
 * Attributes are read once in the constructor. onMeasure sizes the view to the dot plus padding in
 * wrap modes and caches the centre, and onDraw paints from that cache. setIsOnline recolours the
 * shared paint and requests a redraw.
 */
package com.bx.bxui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ScreenUtil;

/**
 * 在线小圆点
 */
@Deprecated
public class BxOnlinePoint extends View {

    private int onlineColor;
    private int offlineColor;
    private float radius;
    private boolean online;

    private Paint paint;

    private float measuredWidth;// view的宽度
    private float measuredHeight;// view的高度
    private float centerX;
    private float centerY;

    public BxOnlinePoint(Context context) {
        this(context, null);
    }

    public BxOnlinePoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BxOnlinePoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(46726);
        readAttributes(attrs);
        initPaint();
        AppMethodBeat.o(46726);
    }

    //解析属性
    private void readAttributes(AttributeSet attributeSet) {
        AppMethodBeat.i(46727);
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.BxOnlinePoint);
        onlineColor = typedArray.getColor(R.styleable.BxOnlinePoint_onlineColor, Color.rgb(52, 234, 169));
        offlineColor = typedArray.getColor(R.styleable.BxOnlinePoint_offlineColor, Color.rgb(216, 216, 216));
        // Pixel radius from the attribute, defaulting to 2.5dp converted by ScreenUtil.
        radius = typedArray.getDimension(R.styleable.BxOnlinePoint_radius, ScreenUtil.dp2px(2.5f));
        online = typedArray.getBoolean(R.styleable.BxOnlinePoint_isOnline, true);
        typedArray.recycle();
        AppMethodBeat.o(46727);
    }

    private void initPaint() {
        AppMethodBeat.i(46728);
        paint = new Paint();
        paint.setColor(online ? onlineColor : offlineColor);
        AppMethodBeat.o(46728);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(46729);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        float heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //宽度处理
        //match_parent(精确模式）
        if (widthMode == MeasureSpec.EXACTLY) {
            // In both axes, UNSPECIFIED uses the same wrap size as AT_MOST.
            measuredWidth = widthSize;
        } else { //wrap_content(最大化模式）
            // Dot diameter plus horizontal padding; radius 7.5 with 4px padding each side gives
            // 23.
            measuredWidth = radius * 2 + getPaddingLeft() + getPaddingRight();
        }
        //高度处理
        //match_parent(精确模式）
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else { //wrap_content(最大化模式）
            measuredHeight = radius * 2 + getPaddingTop() + getPaddingBottom();
        }

        // The centre depends only on padding and radius, so in an exact size larger than the dot,
        // the dot sits at the top-left rather than centred.
        centerX = getPaddingLeft() + radius;
        centerY = getPaddingTop() + radius;

        // The cast truncates: radius 3.75 gives a 7.5 wrap size, measured as 7.
        setMeasuredDimension((int) measuredWidth, (int) measuredHeight);
        AppMethodBeat.o(46729);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(46730);
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
        AppMethodBeat.o(46730);
    }

    /**
     * Only the paint colour changes, so invalidate redraws without a new layout; size does not
     * depend on the online state.
     */
    public void setIsOnline(boolean online) {
        AppMethodBeat.i(46731);
        this.online = online;
        paint.setColor(online ? onlineColor : offlineColor);
        invalidate();
        AppMethodBeat.o(46731);
    }
}
