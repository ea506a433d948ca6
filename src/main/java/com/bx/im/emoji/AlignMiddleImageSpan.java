/*
 * Image span for emoji that, for alignment -100, centers its drawable between the paint's
 * font-metrics top and bottom and otherwise uses ImageSpan's own alignment. getSize sets the
 * public width field from the drawable bounds or the superclass, then lets a positive textScale
 * replace it with a multiple of one measured glyph.
 */
package com.bx.im.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.bx.soraka.trace.core.AppMethodBeat;

public class AlignMiddleImageSpan extends ImageSpan {

    /**
     * Values of -1 and 0 leave width as computed; a positive value makes getSize size the span
     * from the text paint instead of the drawable.
     */
    public float textScale = -1;

    public boolean useDrawableWidth = true;

    public int width;

    public AlignMiddleImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public AlignMiddleImageSpan(Drawable d, int verticalAlignment, float textScale) {
        this(d, verticalAlignment);
        AppMethodBeat.i(41329);
        // A negative argument is ignored, so textScale stays at -1.
        if (textScale >= 0) {
            this.textScale = textScale;
        }
        AppMethodBeat.o(41329);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        AppMethodBeat.i(41331);
        // -100: center the drawable vertically within the line's font metrics
        if(mVerticalAlignment == -100){
            Drawable b = getDrawable();
            canvas.save();

            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Example: baseline y=100, metrics top=-30 and bottom=8, drawable height 20 gives
            // 100-30+(38-20)/2 = 79, so the image spans 79..99 inside the 70..108 line box, 9px
            // from each edge.
            int transY = y + fontMetricsInt.top + (fontMetricsInt.bottom - fontMetricsInt.top - (b.getBounds().bottom - b.getBounds().top)) / 2;
            // save/restore keeps this translation from affecting later drawing on the shared
            // canvas.
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }else{
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
        AppMethodBeat.o(41331);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        AppMethodBeat.i(41330);
        if (useDrawableWidth) {
            // Only bounds.right is read, so this equals the drawable width only when bounds.left
            // is 0; fm is not adjusted on this path.
            width = getDrawable().getBounds().right;
        } else {
            width = super.getSize(paint, text, start, end, fm);
        }
        if (textScale > 0) {
            // Measuring "子" with the current paint ties the span to text size, e.g. a 40px glyph
            // with textScale 1.2 gives width 48.
            width = (int) (paint.measureText("子") * textScale);
        }
        int s = width;
        AppMethodBeat.o(41330);
        return s;
    }
}
