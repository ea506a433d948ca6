/*
 * A TextView that trims the blank space a font reserves above and below its glyphs. onMeasure
 * keeps the normal measured height as totalHeight and reports a smaller textHeight, and onDraw
 * scrolls the content by half the difference so the text stays centred. Both heights are cached
 * across measures and cleared when onMeasure sees text that differs from the text held before the
 * last setText. Text made only of digits, dots or the pipe character also gives up the font offset
 * unless skipFontOffset is set.
 */
package com.bx.bxui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 去掉 padding 的TextView 可能会损失字体下沉
 *
 */
public class WithoutPaddingTextView extends AppCompatTextView {

    public int textHeight = 0;
    public int totalHeight = 0;
    public String lastText = null;
    /**
     * When true, numeric text skips subtracting getVerticalOffset.
     */
    public boolean skipFontOffset = false;

    public WithoutPaddingTextView(Context context) {
        this(context, null);
    }

    public WithoutPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        AppMethodBeat.i(35448);
        // Only construction that passes through this two-argument constructor gets centred gravity
        // and no font padding; a direct three-argument call does not.
        setGravity(getGravity() | Gravity.CENTER_VERTICAL);
        setIncludeFontPadding(false);
        AppMethodBeat.o(35448);
    }

    public WithoutPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(35450);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.H2);
            skipFontOffset = a.getBoolean(R.styleable.I2, false);
            a.recycle();
        }
        AppMethodBeat.o(35450);
    }

    /**
     * 获取基线偏移量
     *
     * @param paint The paint.
     * @return The baseline offset.
     */
    public final float getBaselineOffset(Paint paint) {
        AppMethodBeat.i(35457);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float descent = fontMetrics.descent;
        // Distance from the baseline to the centre of the ascent-descent box, e.g. ascent -40 and
        // descent 10 give |25 - 10| = 15.
        float baselineOffset = Math.abs((descent - fontMetrics.ascent) / 2f - descent);
        AppMethodBeat.o(35457);
        return baselineOffset;
    }

    public final float getHalfTextHeight(Paint paint) {
        AppMethodBeat.i(35459);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float halfTextHeight = Math.abs((fontMetrics.descent - fontMetrics.ascent) / 2f);
        AppMethodBeat.o(35459);
        return halfTextHeight;
    }

    /**
     * 获取文本偏移量
     *
     * @param paint The paint.
     * @return The vertical offset.
     */
    public final float getVerticalOffset(Paint paint) {
        AppMethodBeat.i(35461);
        // With those same metrics this gives |25 - 15| = 10, which equals the descent.
        float verticalOffset = Math.abs(getHalfTextHeight(paint) - getBaselineOffset(paint));
        AppMethodBeat.o(35461);
        return verticalOffset;
    }

    @Override
    public void onDraw(Canvas canvas) {
        AppMethodBeat.i(35453);
        // 对高度进行修正并居中
        if (getPaint().getFontMetrics() != null) {
            // Scrolls by half the trimmed height, e.g. totalHeight 60 and textHeight 44 give
            // scrollY 8.
            if (getScrollY() != (totalHeight - textHeight) / 2) {
                setScrollY((totalHeight - textHeight) / 2);
            }
        }
        super.onDraw(canvas);
        AppMethodBeat.o(35453);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(35455);
        // 确保布局后的宽度和高度被正确地测量和设置
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // 测量并修正高度
        if (lastText != null && !lastText.equals(getText().toString())) {
            // 文字被更新，高度需要重新计算
            totalHeight = textHeight = 0;
        }
        if (fontMetrics != null) {
            // Space above the ascent plus space below the descent, e.g. top -45, ascent -40,
            // bottom 12 and descent 10 give 5 + 2 = 7.
            int fontFactHeight = (int) Math.abs(fontMetrics.top - fontMetrics.ascent) + (int) Math.abs(fontMetrics.bottom - fontMetrics.descent);
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (totalHeight == 0) {
                // 记录当前原始高度
                totalHeight = height;
            }
            if (textHeight == 0) {
                // 计算去掉字体留白后的文本高度
                if (getText().toString().matches("^[0-9|.]+$")) {
                    // 数字
                    textHeight = height - fontFactHeight - (skipFontOffset ? 0 : (int) getVerticalOffset(getPaint()));
                } else {
                    textHeight = (height - fontFactHeight);
                }
            }
            // The measured width is kept and the height is replaced by the trimmed textHeight.
            setMeasuredDimension(width, textHeight);
        }
        AppMethodBeat.o(35455);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        AppMethodBeat.i(35451);
        // Records the text before the change, which onMeasure compares against the new text.
        lastText = getText().toString();
        super.setText(text, type);
        AppMethodBeat.o(35451);
    }

}
