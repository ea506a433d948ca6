/*
 * Draws a run of text, which callers here always make a single '@', shifted up by half the font
 * descent so it sits nearer the middle of the line, optionally in its own color. The first draw
 * measures the glyph. If the glyph's bottom is under half the descent, it sets a shared flag
 * saying the font already centers it. After that, draw stops shifting, and createSpan, CuePrefix
 * and CueFloatBtn stop wrapping '@'.
 */
package com.bx.im.group.cue

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ReplacementSpan
import com.bx.soraka.trace.core.AppMethodBeat

class DescentCenterSpan(val color: Int? = null) : ReplacementSpan() {

    companion object {
        /**
         * These companion flags are shared by every instance, so a single measurement decides for
         * all spans.
         */
        private var centered = false
        private var measured = false
        fun isCentered(): Boolean {
            AppMethodBeat.i(47855)
            val result = centered
            AppMethodBeat.o(47855)
            return result
        }

        fun createSpan(str: String?,color: Int? = null): SpannableString {
            AppMethodBeat.i(47859)
            val span = SpannableString(str)
            if (!isCentered()) {
                span.setSpan(DescentCenterSpan(color), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            AppMethodBeat.o(47859)
            return span
        }
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        AppMethodBeat.i(47862)
        if (text != null) {
            if (!measured) {
                val bounds = Rect()
                paint.getTextBounds(text.toString(), start, end, bounds)
                // Bounds are relative to the baseline. A bottom of 1 with a descent of 5 gives 2 <
                // 5, so the font counts as centered; a bottom of 3 gives 6 ≥ 5, so the shift is
                // kept.
                if (bounds.bottom * 2 < paint.fontMetricsInt.descent) {
                    centered = true
                }
                measured = true
            }
            val offsetY = if (centered) {
                0f
            } else {
                // For example, a descent of 6f draws the glyph 3px higher.
                paint.fontMetrics.descent / 2
            }
            val prevColor = paint.color
            color?.apply { paint.color = this }
            canvas.drawText(text, start, end, x, y - offsetY, paint)
            // The paint is shared with the rest of the line, so its color is restored after
            // drawing.
            color?.apply { paint.color = prevColor }
        }
        AppMethodBeat.o(47862)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        AppMethodBeat.i(47861)
        val result = if (text != null) {
            // fm is left untouched, so the span keeps the line's metrics and reports only its
            // unshifted width.
            paint.measureText(text, start, end).toInt()
        } else 0
        AppMethodBeat.o(47861)
        return result
    }

}
