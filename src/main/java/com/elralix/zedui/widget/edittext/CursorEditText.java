/*
 * Draws the edit field's hint itself, right-aligned and vertically centred, instead of letting the
 * framework draw it at the start of the line. The constructor chain moves the hint read from
 * attributes into hintText and blanks the built-in hint. After that, onDraw paints hintText with
 * hintPaint whenever the field holds no text, tinted with the colour for the current hint state.
 */
package com.elralix.zedui.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;

public class CursorEditText extends AppCompatEditText {

    /**
     * Last colour applied to hintPaint, so setColor runs only when the state colour changes; it
     * starts at 0.
     */
    public int hintColor;
    public Paint hintPaint;
    public CharSequence hintText;


    public CursorEditText(Context context) {
        this(context, null);
    }

    public CursorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.a);
    }

    public CursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(20102);
        init(context, attrs, defStyleAttr);
        AppMethodBeat.o(20102);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(20103);
        // The hint from XML must be read before it is cleared, because a non-empty framework hint
        // would also be drawn at the start of the line.
        hintText = getHint();
        setHint((CharSequence) "");

        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // The text size is copied once here, so later changes to the field's text size do not
        // reach hintPaint.
        hintPaint.setTextSize(getTextSize());
        hintPaint.setTextAlign(Paint.Align.RIGHT);
        AppMethodBeat.o(20103);
    }

    @Override
    public void onDraw(Canvas canvas) {
        AppMethodBeat.i(20104);
        super.onDraw(canvas);
        // The hint shows only while the field is empty, whether focused or not, and nothing is
        // drawn when no hint was given.
        if (TextUtils.isEmpty(hintText) || !TextUtils.isEmpty(getText())) {
            AppMethodBeat.o(20104);
            return;
        }

        CharSequence currentHint = hintText;

        canvas.save();


        ColorStateList textColor = getHintTextColors();
        if (textColor != null) {
            int newColor = textColor.getColorForState(getDrawableState(), 0);
            if (newColor != hintColor) {
                hintColor = newColor;
                hintPaint.setColor(newColor);
            }
        }
        // 提示文字右对齐并垂直居中绘制
        int x = getWidth() - getPaddingRight() + getScrollX();
        Paint.FontMetricsInt fm = hintPaint.getFontMetricsInt();
        // The canvas is already shifted by the scroll offset, so adding getScrollX to x pins the
        // hint's right end to the padding edge. y centres the font box in the full height: with
        // height 100, top -30 and bottom 8, y = (100 - 8 - 30) / 2 + 30 = 61, which leaves 31
        // pixels above and below.
        int y = (getHeight() - fm.bottom + fm.top) / 2 - fm.top;

        canvas.drawText(currentHint, 0, currentHint.length(), x, y, hintPaint);
        canvas.restore();
        AppMethodBeat.o(20104);
    }

    /**
     * This overload takes a String only; it stores the text that onDraw paints and leaves the
     * framework hint empty, so the change shows on the next redraw.
     */
    public void setHint(String text) {
        hintText = text;
    }
}
