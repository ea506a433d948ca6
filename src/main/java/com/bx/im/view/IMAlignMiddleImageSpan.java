/*
 * An ImageSpan that can size itself relative to the width of the character 子 and can center its
 * drawable vertically within the font's line box. getSize takes a width from the drawable's bounds
 * or from the ImageSpan measure, then replaces it with a scaled character width when scale is
 * positive, and stores the result in measuredWidth. draw uses its own centering when the vertical
 * alignment is -100 and defers to ImageSpan otherwise.
 */
package com.bx.im.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.bx.soraka.trace.core.AppMethodBeat;

public class IMAlignMiddleImageSpan extends ImageSpan {

    public IMAlignMiddleImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public IMAlignMiddleImageSpan(Drawable b, int verticalAlignment, float scaleTo) {
        this(b, verticalAlignment);
        AppMethodBeat.i(45126);
        // A negative scaleTo keeps the default of -1; a scale of 0 is stored, but getSize applies
        // only positive scales.
        if (scaleTo >= 0) {
            scale = scaleTo;
        }
        AppMethodBeat.o(45126);
    }

    public float scale = -1f;

    public boolean useDrawableBounds = false;

    public int measuredWidth;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        AppMethodBeat.i(45127);
        if (useDrawableBounds) {
            // This branch uses the drawable's right bound as the width and leaves fm unchanged,
            // unlike the ImageSpan path.
            measuredWidth = getDrawable().getBounds().right;
        } else {
            measuredWidth = super.getSize(paint, text, start, end, fm);
        }
        if (scale > 0) {
            // Example: if 子 measures 40 px in this paint and scale is 1.5, the width becomes 60,
            // whichever branch ran above.
            measuredWidth = (int) (paint.measureText("子") * scale);
        }
        int value = measuredWidth;
        AppMethodBeat.o(45127);
        return value;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        AppMethodBeat.i(45128);
        // -100 为自定义的垂直居中对齐方式
        if (mVerticalAlignment == -100) {
            Drawable b = getDrawable();
            canvas.save();
            int transY = y;
            // 设置绘制开始点
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // Example: baseline y = 100, font top = -40, bottom = 10 and a drawable 30 high give
            // transY = 100 - 40 + (50 - 30) / 2 = 70, so the drawable spans 70 to 100, centered in
            // the 60 to 110 font box.
            transY += fmPaint.top;
            transY += (fmPaint.bottom - fmPaint.top -
                    (b.getBounds().bottom - b.getBounds().top)) / 2;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
        AppMethodBeat.o(45128);
    }
}
