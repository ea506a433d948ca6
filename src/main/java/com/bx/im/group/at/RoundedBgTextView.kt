/*
 * Text view that, when its text is Spanned and laid out, walks the User spans and finds their
 * start and end lines before normal drawing. The three color properties are fixed zero values and
 * are not read here.
 */
package com.bx.im.group.at

import android.content.Context
import android.graphics.Canvas
import android.text.Spanned
import android.util.AttributeSet
import kotlin.jvm.JvmOverloads

class RoundedBgTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    val spanTextColor = 0
    val spanBgColor = 0
    val normalTextColor = 0

    override fun onDraw(canvas: Canvas) {

        val spanned = text
        val layout = layout

        if ((spanned is Spanned) && layout != null) {

            // The save count lets the padding translation be undone in finally, even if a span
            // lookup throws.
            val saveCount = canvas.save()

            canvas.translate(
                totalPaddingLeft.toFloat(),
                totalPaddingTop.toFloat()
            )

            try {
                // Spans are looked up across the full text length, so spans anywhere in the text
                // are found.
                spanned.getSpans(0, spanned.length, User::class.java)
                    .forEach { span ->
                        // Line positions are looked up but not used for drawing.
                        val start = spanned.getSpanStart(span)
                        val end = spanned.getSpanEnd(span)
                        layout.getLineForOffset(start)
                        layout.getLineForOffset(end)
                    }

            } finally {
                canvas.restoreToCount(saveCount)

            }

        }

        // Called after the canvas is restored, so the default text drawing uses the untranslated
        // canvas.
        super.onDraw(canvas)
    }


}
