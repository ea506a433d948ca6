/*
 * Extends the middle-aligned span with horizontal margins and a vertical offset. Margins widen the
 * reported size and shift drawing right by marginLeft, which leaves marginRight as empty space
 * after the image. offsetY moves the whole drawing vertically without affecting the size.
 */
package com.bx.im.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.bx.soraka.trace.core.AppMethodBeat;

public class IMMarginImageSpan extends IMAlignMiddleImageSpan {

    public int marginLeft = 0;
    public int marginRight = 0;
    public int offsetY = 0; // 垂直方向偏移距离

    public IMMarginImageSpan(Drawable b, int verticalAlignment,
                             int marginLeft, int marginRight) {
        super(b, verticalAlignment);
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    public IMMarginImageSpan(Drawable b, int verticalAlignment,
                             int marginLeft, int marginRight, int offsetY) {
        this(b, verticalAlignment, marginLeft, marginRight);
        this.offsetY = offsetY;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        AppMethodBeat.i(45129);
        if (marginLeft != 0 || marginRight != 0) {
            // super.getSize still runs, so fm and measuredWidth are updated, but its width is
            // replaced. For example, intrinsic width 48 with margins 8 and 4 reports 60, ignoring
            // scale and useDrawableBounds.
            int w = super.getSize(paint, text, start, end, fm);
            Drawable d = getDrawable();
            w = d.getIntrinsicWidth() + marginLeft + marginRight;
            AppMethodBeat.o(45129);
            return w;
        }
        int value = super.getSize(paint, text, start, end, fm);
        AppMethodBeat.o(45129);
        return value;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        AppMethodBeat.i(45130);
        canvas.save();
        // save and restore confine the offsetY translation to this span's drawing, and marginLeft
        // is added to x inside it.
        canvas.translate(0, offsetY);
        super.draw(canvas, text, start, end, x + (float) marginLeft, top, y, bottom, paint);
        canvas.restore();
        AppMethodBeat.o(45130);
    }
}
