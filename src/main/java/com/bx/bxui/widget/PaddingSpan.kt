/*
 * Draws a run of text over an optional rounded background, with padding around it or stretched to
 * a fixed size. The text layout calls getSize first, which measures the text, stores the span
 * width and the text offset, and enlarges the line's font metrics. draw then uses those stored
 * values to paint the background and the text. The setters only store values, so their effect
 * appears at the next getSize.
 */
package com.bx.bxui.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.RectF
import android.text.TextPaint
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt

/**
 * @desc : 带Padding的背景
 */
class PaddingSpan @JvmOverloads constructor(private var paddingLeft: Int, private var paddingTop: Int = paddingLeft, private var paddingRight: Int = paddingLeft, private var paddingBottom: Int = paddingTop) :
    ReplacementSpan() {
    /**
     * Width worked out by the most recent getSize call; draw uses it for the background rectangle.
     */
    private var spanWidth = 0
    private var textOffset = 0
    @ColorInt
    private var bg: Int? = null
    private var bgPaint: Paint? = null
    private var bgRadius = .0f
    private var fixedWidth = 0
    private var fixedHeight = 0

    /**
     * Sets all padding to 0 and gives a fixed width and height, with the height defaulting to the
     * width.
     */
    constructor(
        fixSize: Boolean,
        bgWith: Int,
        bgHeight: Int = bgWith,
    ) : this(0) {
        this.fixedWidth = bgWith
        this.fixedHeight = bgHeight
    }

    /**
     * 设置文字背景色
     */
    fun setBgColor(@ColorInt bgColor: Int?) {
        bg = bgColor
        if (bgColor != null) {
            if (bgPaint == null) {
                bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = bgColor
                }
            } else {
                bgPaint!!.color = bgColor
            }
        }
    }

    /**
     * 设置背景高度
     */
    fun setFixedHeight(fixedHeight: Int) {
        this.fixedHeight = fixedHeight
    }

    /**
     * 设置背景宽度
     */
    fun setFixedWidth(fixedWidth: Int) {
        this.fixedWidth = fixedWidth
    }

    /**
     * 设置背景圆角半径
     */
    fun setRadius(radius: Float) {
        this.bgRadius = radius
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        canvas.save()
        // Blank text draws nothing, which matches the zero width getSize returns for it.
        if (paint is TextPaint && !text.isNullOrBlank()) {
            if (bg != null) {
                // The background spans the whole line box from top to bottom, which getSize has
                // enlarged by the vertical padding or by the fixed height.
                canvas.drawRoundRect(
                    RectF(
                        x, top.toFloat(), spanWidth + x, bottom.toFloat()
                    ), bgRadius, bgRadius, bgPaint!!
                )
            }
            canvas.drawText(text.toString(), start, end, x + textOffset, y.toFloat(), paint)
        }
        canvas.restore()
    }

    /**
     * 设置下padding
     */
    fun setPaddingBottom(paddingBottom: Int) {
        this.paddingBottom = paddingBottom
    }

    /**
     * 设置左padding
     */
    fun setPaddingLeft(paddingLeft: Int) {
        this.paddingLeft = paddingLeft
    }

    /**
     * 设置右padding
     */
    fun setPaddingRight(paddingRight: Int) {
        this.paddingRight = paddingRight
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: FontMetricsInt?): Int {
        if (!text.isNullOrBlank()) {
            var rtSize = paddingLeft.toFloat()
            val textWidth = paint.measureText(text.toString(), start, end).toInt()
            // The width is the text plus side padding, but never less than fixedWidth, and the
            // text is centered with at least paddingLeft before it. With padding 4, text width 20
            // and fixedWidth 40, the width is max(28, 40) = 40 and the offset is max(4, 10) = 10.
            spanWidth = rtSize.toInt() + textWidth + paddingRight
            spanWidth = Math.max(spanWidth, fixedWidth)
            textOffset = Math.max(paddingLeft, (spanWidth - textWidth) / 2)
            rtSize = spanWidth.toFloat()
            fm?.apply {
                val fontMetrics = paint.fontMetricsInt
                val fontHeight = fontMetrics.bottom - fontMetrics.top
                // If fixedHeight is taller than the font, half the difference goes above and
                // below. With fixedHeight 40 and font height 30, alignTop is 5. Otherwise
                // paddingTop and paddingBottom extend the line instead.
                var alignTop = (fixedHeight - fontHeight) / 2
                ascent = fontMetrics.ascent
                descent = fontMetrics.descent
                top = fontMetrics.top - if (alignTop > 0) alignTop else paddingTop
                bottom = fontMetrics.bottom + if (alignTop > 0) alignTop else paddingBottom
                leading = fontMetrics.leading
            }
            return rtSize.toInt()
        }
        return 0
    }

    /**
     * 设置上padding
     */
    fun setPaddingTop(paddingTop: Int) {
        this.paddingTop = paddingTop
    }
}
