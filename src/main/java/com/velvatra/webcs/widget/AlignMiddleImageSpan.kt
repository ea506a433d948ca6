/*
 * Image span that reports its width to text layout and, for the ALIGN_MIDDLE_CENTER mode, draws
 * its drawable centred between the paint's font-metric top and bottom. getSize runs during layout
 * and stores its result in the public width field. draw then places the drawable, and any other
 * alignment is left to ImageSpan.
 */
package com.velvatra.webcs.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class AlignMiddleImageSpan : ImageSpan {
    companion object {
        // Centers the drawable vertically within the line's font metrics
        const val ALIGN_MIDDLE_CENTER = -100
    }

    private var useDrawableBounds = true

    // When positive, the span is this many times as wide as one CJK character
    private var fontWidthMultiple = -1f
    var width = 0

    constructor(drawable: Drawable, verticalAlignment: Int) : super(drawable, verticalAlignment)

    constructor(d: Drawable, verticalAlignment: Int, fontWidthMultiple: Float) : this(d, verticalAlignment) {
        if (fontWidthMultiple >= 0) this.fontWidthMultiple = fontWidthMultiple
    }

    /**
     * The width is the right edge of the drawable's bounds while useDrawableBounds holds. A
     * positive fontWidthMultiple overrides it: a multiple of 1.5 with a 14-pixel character gives
     * 21.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        var width = if (useDrawableBounds) {
            drawable.bounds.right
        } else {
            super.getSize(paint, text, start, end, fm)
        }

        this.width = width
        if (fontWidthMultiple > 0) this.width = (paint.measureText("子") * fontWidthMultiple).toInt()

        return this.width
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        if (mVerticalAlignment == ALIGN_MIDDLE_CENTER) {
            val drawable = getDrawable()
            canvas.save()
            val fm = paint.fontMetricsInt
            // Leaves equal space above and below the drawable inside the font box, using integer
            // division. With fm.top -20, fm.bottom 6 and a 16-pixel-high drawable, its top lands
            // at y - 20 + 5 = y - 15.
            val center = (y + fm.top + (fm.bottom - fm.top - (drawable.bounds.bottom - drawable.bounds.top)) / 2).toFloat()
            canvas.translate(x, center)
            drawable.draw(canvas)
            canvas.restore()
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        }
    }

}
