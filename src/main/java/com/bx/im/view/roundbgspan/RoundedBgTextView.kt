/*
 * Draws rounded backgrounds behind every RoundedBgTextSpan before the text itself is drawn. For
 * each span, onDraw finds the first and last line and the padded x positions from the Layout. It
 * then picks the one-line or multi-line renderer from one lazily created
 * TextRoundedBgRenderHelper, loads it with that span's drawables and paddings, and calls
 * drawBackground. The renderers are shared by all spans, so each field they read is set again
 * before every call.
 */
package com.bx.im.view.roundbgspan

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat

class RoundedBgTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SpanFixTextView(context, attributeSet, defStyleAttr) {

    private val renderHelperLazy: Lazy<TextRoundedBgRenderHelper> = lazy {
        AppMethodBeat.i(50466)
        val helper = TextRoundedBgRenderHelper()
        AppMethodBeat.o(50466)
        helper
    }

    private val roundedBgRenderHelper: TextRoundedBgRenderHelper
        get() {
            AppMethodBeat.i(50469)
            val value = renderHelperLazy.value
            AppMethodBeat.o(50469)
            return value
        }

    init {
        AppMethodBeat.i(50471)

        AppMethodBeat.o(50471)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(50470)
        val text = text
        val layout = layout

        // Without a Spanned text or a Layout there is nothing to measure, so only the normal text
        // is drawn.
        if (text !is Spanned || layout == null) {
            super.onDraw(canvas)
            AppMethodBeat.o(50470)
            return
        }
        // move draw to right place
        val restore = canvas.save()
        // Layout coordinates start at the text area, so shifting by the total padding lines
        // backgrounds up with the glyphs. restoreToCount in finally undoes the shift even if
        // drawing throws.
        canvas.translate(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())

        try {
            val spanned = text as Spanned
            val textSize = this.getTextSize()
            for (span in spanned.getSpans(
                0, spanned.length,
                RoundedBgTextSpan::class.java
            )) {
                val startOffset = spanned.getSpanStart(span)
                val endOffset = spanned.getSpanEnd(span)
                val startLineNum = layout.getLineForOffset(startOffset)
                val endLineNum = layout.getLineForOffset(endOffset)
                val sStartNum = startLineNum
                var sEndNum: Int
                // span 结束于行首时，归属上一行
                sEndNum = if (TextRoundedBgRenderHelper.isContinuationLine(
                        layout,
                        endOffset
                    )
                ) endLineNum - 1 else endLineNum
                // Direction is 1 for left-to-right and -1 for right-to-left, so the padding pushes
                // the start outward either way. At x 50 with padding 6 this gives 44, or 56 in
                // right-to-left text.
                val startX =
                    (layout.getPrimaryHorizontal(startOffset) - layout.getParagraphDirection(
                        startLineNum
                    ) * span.horizontalPadding).toInt()
                // When the end was moved back a line, x comes from that line's right edge
                // (left-to-right) or left edge (right-to-left) rather than from endOffset.
                val endX =
                    if (!TextRoundedBgRenderHelper.isContinuationLine(
                            layout,
                            endOffset
                        )
                    ) layout.getPrimaryHorizontal(endOffset) else if (layout.getParagraphDirection(
                            sEndNum
                        ) == Layout.DIR_LEFT_TO_RIGHT
                    ) layout.getLineRight(
                        sEndNum
                    ) else layout.getLineLeft(sEndNum)
                val rightX =
                    endX + layout.getParagraphDirection(sEndNum) *
                            span.horizontalPadding
                // A single-line span gets the fully rounded drawable. Otherwise the three
                // edge-specific drawables go to the multi-line renderer.
                if (sStartNum == sEndNum) {
                    // 一行
                    roundedBgRenderHelper.roundRender.roundDrawable = span.roundDrawable
                    roundedBgRenderHelper.roundRender
                } else {
                    // 多行
                    val radiusTextRoundedBgRender: RadiusTextRoundedBgRender =
                        roundedBgRenderHelper.radiusRender
                    radiusTextRoundedBgRender.startDrawable = span.radiusLeftDrawable
                    radiusTextRoundedBgRender.normalDrawable = span.normalDrawable
                    radiusTextRoundedBgRender.endDrawable = span.radiusRightDrawable
                    roundedBgRenderHelper.radiusRender
                }.apply {
                    horizontalPadding = span.horizontalPadding
                    verticalPadding = span.verticalPadding
                    // A height of -1 becomes the font's top-to-bottom extent at the view's text
                    // size. It is stored on the span so later draws reuse it.
                    if (span.height == -1) {
                        val temp = Paint()
                        temp.textSize = textSize
                        val fm: Paint.FontMetrics = temp.fontMetrics
                        val textHeight = (fm.bottom - fm.top).toInt()
                        span.height = textHeight
                    }
                    radius = span.height
                    drawBackground(
                        canvas,
                        layout,
                        sStartNum,
                        sEndNum,
                        startX,
                        rightX.toInt()
                    )
                }
            }
        } finally {
            canvas.restoreToCount(restore)
        }

        // Called last, on the restored canvas, so the text is painted over the backgrounds.
        super.onDraw(canvas)
        AppMethodBeat.o(50470)
    }

}
