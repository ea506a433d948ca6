/*
 * Paints a one-line span's background as a single drawable; RoundedBgTextView uses it when a span
 * starts and ends on the same line.
 */
package com.bx.im.view.roundbgspan

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Layout
import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.math.max
import kotlin.math.min

class RoundTextRoundedBgRender: TextRoundedBgRender() {

    var roundDrawable: Drawable? = null

    override fun drawBackground(
        canvas: Canvas,
        layout: Layout,
        spanStartLineNum: Int,
        spanEndLineNum: Int,
        drawableStartX: Int,
        drawableEndX: Int
    ) {
        AppMethodBeat.i(50459)
        // Nothing is drawn while roundDrawable is unset, and the vertical bounds come only from
        // spanStartLineNum.
        roundDrawable?.apply {
            val lineTop = computeLineTop(layout, spanStartLineNum)
            val lineBottom = computeRoundedBottom(layout, spanStartLineNum)

            val roundTop = adjustRoundedTop(lineTop, lineBottom)
            val roundBottom = lineBottom
            // min and max order the x values, because in right-to-left text drawableStartX is the
            // larger one.
            setBounds(
                min(drawableStartX, drawableEndX),
                roundTop,
                max(drawableStartX, drawableEndX),
                roundBottom
            )
            draw(canvas)
        }
        AppMethodBeat.o(50459)
    }
}
