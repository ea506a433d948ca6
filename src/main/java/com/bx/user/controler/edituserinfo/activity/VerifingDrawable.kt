/*
 * Draws a fixed-size rounded badge, 35 by 14 dp, with a single text string. draw fills the bounds
 * with PaintDrawable's rounded shape in the background colour. It then reuses the same paint to
 * draw the text at fixed offsets, 4 dp from the left and a baseline 10 dp down.
 */
package com.bx.user.controler.edituserinfo.activity

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import androidx.annotation.ColorInt
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.stringOf

class VerifingDrawable : PaintDrawable() {
    @ColorInt private val backgroundColor: Int = colorOf(R.color.A)
    @ColorInt private val textColor: Int = Color.WHITE
    private val textSize = dpToPx(9).toFloat()
    private val paddingStart by lazy {
        AppMethodBeat.i(11335)
        val padding = dpToPx(4).toFloat()
        AppMethodBeat.o(11335)
        padding
    }
    private val textBaseline by lazy {
        AppMethodBeat.i(11341)
        val baseline = dpToPx(10).toFloat()
        AppMethodBeat.o(11341)
        baseline
    }

    private val text = stringOf(R.string.D)

    init {
        AppMethodBeat.i(11361)
        // The radius dpToPx(7) is half of the height dpToPx(14), so the short ends draw as full semicircles.
        setCornerRadius(dpToPx(7).toFloat())
        AppMethodBeat.o(11361)
    }

    override fun draw(canvas: Canvas) {
        AppMethodBeat.i(11356)
        // Paint is shared between the fill and the text, and the previous draw leaves it white.
        // The background colour must be set again before each fill.
        paint.color = backgroundColor
        super.draw(canvas)
        // With a blank string only the empty rounded shape is drawn.
        if (!text.isNullOrBlank()) {
            paint.color = textColor
            paint.textSize = textSize
            // Both offsets are fixed and do not depend on the text's measured width, so a longer
            // string can run past the 35 dp width.
            canvas.drawText(text, paddingStart, textBaseline, paint)
        }
        AppMethodBeat.o(11356)
    }

    override fun getIntrinsicHeight(): Int{
        AppMethodBeat.i(11357)
        var height = dpToPx(14)
        AppMethodBeat.o(11357)
        return height
    }

    override fun getIntrinsicWidth(): Int{
        AppMethodBeat.i(11359)
        var width = dpToPx(35)
        AppMethodBeat.o(11359)
        return width
    }
}
