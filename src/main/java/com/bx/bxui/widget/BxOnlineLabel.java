/*
 * Draws a small status dot followed by one line of text in a single View. Attributes are read and
 * paints built once in the constructor, so the dot colour follows only the online attribute.
 * onMeasure sizes the view from text and dot in wrap modes, then computeLayout places the dot
 * centre and text baseline from the measured height. onDraw paints from those cached positions,
 * and with no text, measuring skips both size and layout work.
 */
package com.bx.bxui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ScreenUtil;

/**
 * 带文字内容的在线label
 */
public class BxOnlineLabel extends View {

    private int onlineColor;
    private int offlineColor;
    private int textColor;
    /**
     * Pixel radius of the dot, from the attribute or a 2.5dp default; it also sets the text's left
     * offset.
     */
    private float radius;
    private float textSize;
    private boolean online;

    private Paint circlePaint;
    private Paint textPaint;

    private float measuredWidth;// view的宽度
    private float measuredHeight;// view的高度
    private float circleCenterX;
    private float circleCenterY;
    private float textX;
    private float textY;
    /**
     * Decides both whether the dot is drawn and whether the text is shifted right to make room for
     * it.
     */
    private boolean showCircle = true;

    private String content;

    public BxOnlineLabel(Context context) {
        this(context, null);
    }

    public BxOnlineLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BxOnlineLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(46717);
        readAttributes(attrs);
        initPaints();
        AppMethodBeat.o(46717);
    }

    //解析属性
    private void readAttributes(AttributeSet attributeSet) {
        AppMethodBeat.i(46718);
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.BxOnlineLabel);
        onlineColor = typedArray.getColor(R.styleable.BxOnlineLabel_labelOnlineColor, Color.rgb(52, 234, 169));
        offlineColor = typedArray.getColor(R.styleable.BxOnlineLabel_labelOfflineColor, Color.rgb(216, 216, 216));
        radius = typedArray.getDimension(R.styleable.BxOnlineLabel_labelRadius, ScreenUtil.dp2px(2.5f));
        online = typedArray.getBoolean(R.styleable.BxOnlineLabel_labelIsOnline, true);

        // The default converts 12sp with the font scale; at scaledDensity 3 it is 36px.
        textSize = typedArray.getDimension(R.styleable.BxOnlineLabel_labelTextSize, sp2px(12));
        textColor = typedArray.getColor(R.styleable.BxOnlineLabel_labelTextColor, Color.rgb(153, 153, 153));
        // Null when the attribute is absent; TextUtils.isEmpty treats null like empty text in
        // measuring and drawing.
        content = typedArray.getString(R.styleable.BxOnlineLabel_labelContent);

        typedArray.recycle();
        AppMethodBeat.o(46718);
    }

    private void initPaints() {
        AppMethodBeat.i(46719);
        circlePaint = new Paint();
        // The dot colour is chosen once here from the online flag.
        circlePaint.setColor(online ? onlineColor : offlineColor);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        AppMethodBeat.o(46719);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(46720);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        float heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With empty text, the measured size keeps its previous values, 0 by 0 on a first pass,
        // and the cached positions are not recomputed.
        if (!TextUtils.isEmpty(content)) {
            //宽度处理
            //match_parent(精确模式）
            if (widthMode == MeasureSpec.EXACTLY) {
                measuredWidth = widthSize;
            } else { //wrap_content(最大化模式）
                // Text width plus dot diameter, padding and a 4dp gap; 60px text, radius 7.5 and
                // density 3 give 60 + 15 + 12 = 87.
                measuredWidth = textPaint.measureText(content) + radius * 2 + getPaddingLeft() + getPaddingRight() + ScreenUtil.dp2px(4f);
            }
            //高度处理
            //match_parent(精确模式）
            if (heightMode == MeasureSpec.EXACTLY) {
                measuredHeight = heightSize;
            } else {
                //wrap_content(最大化模式）
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // ascent is negative and descent positive; ascent -33 and descent 9 give 24 + 12 =
                // 36, with no vertical padding added.
                measuredHeight = Math.abs(fontMetrics.ascent) - fontMetrics.descent + ScreenUtil.dp2px(4f);
            }

            // Must run after both sizes are set, since the dot centre and the baseline are derived
            // from measuredHeight.
            computeLayout();
        }

        setMeasuredDimension((int) measuredWidth, (int) measuredHeight);
        AppMethodBeat.o(46720);
    }

    private void computeLayout() {
        AppMethodBeat.i(46721);
        //圆心位置
        circleCenterX = getPaddingLeft() + radius;
        circleCenterY = getPaddingTop() + measuredHeight / 2;
        //文本位置
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The text starts after the dot's diameter plus the same 4dp gap used in the wrap width,
        // or at the left padding when the dot is hidden.
        textX = showCircle ? getPaddingLeft() + radius * 2 + ScreenUtil.dp2px(4f) : getPaddingLeft();
        // Centres the glyphs around half the height; height 36 with ascent -33 and descent 9 puts
        // the baseline at 18 + 12 = 30, without top padding.
        textY = measuredHeight / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
        AppMethodBeat.o(46721);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(46722);
        super.onDraw(canvas);
        //圆点
        if (showCircle) {
            // The dot is drawn even without text, at whatever centre the last computeLayout set.
            canvas.drawCircle(circleCenterX, circleCenterY, radius, circlePaint);
        }
        //文本
        if (!TextUtils.isEmpty(content)) {
            canvas.drawText(content, textX, textY, textPaint);
        }
        AppMethodBeat.o(46722);
    }

    /*
     * 将sp(号)的单位转成为px(像素), 使用系统的字体缩放密度
     */
    public int sp2px(float sp) {
        AppMethodBeat.i(46725);
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to nearest: 10sp at 2.75 gives 27.5, then 28.
        int px = (int) (sp * scale + 0.5f);
        AppMethodBeat.o(46725);
        return px;
    }

}
