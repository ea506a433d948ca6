/*
 * Paints a span's background across several lines with three drawables. The first line gets a
 * piece from the span start to one line edge, each middle line gets a full-width piece, and the
 * last line gets a piece from a line edge to the span end. Which drawable a first or last piece
 * uses depends on which side of its edge it lies, so left-to-right and right-to-left runs both get
 * rounded outer ends. RoundedBgTextView sets the three drawables before calling drawBackground,
 * and the base class helpers supply the vertical bounds.
 */
package com.bx.im.view.roundbgspan

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Layout
import com.bx.soraka.trace.core.AppMethodBeat

class RadiusTextRoundedBgRender : TextRoundedBgRender() {
    
    var startDrawable: Drawable? = null

    var normalDrawable: Drawable? = null

    var endDrawable: Drawable? = null

    override fun drawBackground(
        canvas: Canvas,
        layout: Layout,
        spanStartLineNum: Int,
        spanEndLineNum: Int,
        drawableStartX: Int,
        drawableEndX: Int
    ) {
        AppMethodBeat.i(50458)
        // With any drawable unset nothing is drawn, which also rules out null for the !! uses
        // below.
        if (startDrawable == null || normalDrawable == null || endDrawable == null) {
            AppMethodBeat.o(50458)
            return
        }
        val firstLineParagraphDirection = layout.getParagraphDirection(spanStartLineNum)
        var lineFirstRediusX = 0
        // Edge the first piece runs to, widened by horizontalPadding: the right edge for
        // left-to-right and the left edge for right-to-left.
        when {
            layout.getParagraphDirection(spanStartLineNum) == Layout.DIR_LEFT_TO_RIGHT -> {
                lineFirstRediusX = (layout.getLineRight(spanStartLineNum)).toInt()  + horizontalPadding
            }
            layout.getParagraphDirection(spanStartLineNum) == Layout.DIR_RIGHT_TO_LEFT -> {
                lineFirstRediusX = (layout.getLineLeft(spanStartLineNum)).toInt() - horizontalPadding
            }
        }
        val roundedBottom: Int = computeRoundedBottom(layout, spanStartLineNum)
        val roundedTop: Int = adjustRoundedTop(
            computeLineTop(layout, spanStartLineNum),
            roundedBottom
        )
        // 第一行
        when {
            // A start right of the edge means a right-to-left run, so the right-rounded
            // endDrawable covers edge to start. For example, left-to-right with line right 300,
            // padding 4 and start 120 takes the else branch with x bounds 120..304.
            drawableStartX > lineFirstRediusX -> {
                endDrawable?.apply {
                    setBounds(lineFirstRediusX, roundedTop, drawableStartX, roundedBottom)
                    draw(canvas)
                }
            }
            else -> {
                startDrawable?.apply {
                    setBounds(drawableStartX, roundedTop, lineFirstRediusX, roundedBottom)
                    draw(canvas)
                }
            }
        }

        // 应该从开始行的下一行到结束行的上一行
        // 中间行
        for (lineNum in spanStartLineNum + 1 until spanEndLineNum) {
            val lineBottom: Int = computeRoundedBottom(layout, lineNum)
            val lineLeft: Int = layout.getLineLeft(lineNum).toInt() - horizontalPadding
            val lineTop: Int = adjustRoundedTop(
                computeLineTop(layout, lineNum),
                lineBottom
            )
            val lineRight: Int = layout.getLineRight(lineNum).toInt() + horizontalPadding
            // Middle lines are covered edge to edge, padded on both sides, by the square-cornered
            // drawable.
            normalDrawable!!.setBounds(lineLeft, lineTop, lineRight, lineBottom)
            normalDrawable!!.draw(canvas)
        }

        // 最后一行
        var lineEndRediusX = 0
        when {
            // The last piece is anchored at the opposite edge to the first, using the start line's
            // layout values.
            firstLineParagraphDirection == Layout.DIR_LEFT_TO_RIGHT -> {
                lineEndRediusX = layout.getLineLeft(spanStartLineNum).toInt() - horizontalPadding
            }
            layout.getParagraphDirection(spanStartLineNum) == Layout.DIR_RIGHT_TO_LEFT -> {
                lineEndRediusX = (layout.getLineRight(spanStartLineNum)).toInt() + horizontalPadding
            }
        }
        val spanEndLineRoundedBottom: Int = computeRoundedBottom(layout, spanEndLineNum)
        val spanEndLineRoundedTop: Int = adjustRoundedTop(
            computeLineTop(layout, spanEndLineNum),
            spanEndLineRoundedBottom
        )
        when {
            // An anchor right of the end means right-to-left, so startDrawable spans end to
            // anchor. For example, left-to-right with left 0, padding 4 and end 80 gives
            // endDrawable x bounds -4..80.
            lineEndRediusX > drawableEndX -> {
                startDrawable?.apply {
                    setBounds(
                        drawableEndX,
                        spanEndLineRoundedTop,
                        lineEndRediusX,
                        spanEndLineRoundedBottom
                    )
                    draw(canvas)
                }
            }
            else -> {
                endDrawable?.apply {
                    setBounds(
                        lineEndRediusX,
                        spanEndLineRoundedTop,
                        drawableEndX,
                        spanEndLineRoundedBottom
                    )
                    draw(canvas)
                }
            }
        }
        AppMethodBeat.o(50458)
    }
}
