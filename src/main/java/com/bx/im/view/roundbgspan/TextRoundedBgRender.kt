/*
 * Abstract base for drawing rounded backgrounds behind text that spans layout lines. Subclasses
 * implement drawBackground, and the helpers here turn layout line numbers into pixel tops and
 * bottoms. Those bounds are widened by verticalPadding and have extra line spacing trimmed off.
 */
package com.bx.im.view.roundbgspan

import android.graphics.Canvas
import android.text.Layout

abstract class TextRoundedBgRender {
    var horizontalPadding: Int = 0

    var radius: Int = 0

    var verticalPadding: Int = 0

    abstract fun drawBackground(canvas: Canvas, layout: Layout, spanStartLineNum: Int,
                                spanEndLineNum: Int, drawableStartX: Int, drawableEndX: Int)

    /**
     * Returns top unchanged when radius is not positive. Otherwise, if the gap from top to
     * topPadding exceeds 2 * verticalPadding + radius, the top moves down to topPadding minus that
     * amount. For example, top 0, topPadding 30, verticalPadding 4 and radius 6 give 30 > 14, so
     * the result is 16.
     */
    fun adjustRoundedTop(top: Int, topPadding: Int): Int {
        if (radius <= 0) {
            return top
        }
        //圆角背景矩形高度超过 2 * verticalPadding + radius 时，需要调整下圆角的起始位置
        return if (topPadding - top > 2 * verticalPadding + radius) topPadding - radius - 2 * verticalPadding else top
    }

    /**
     * 计算行底部的y坐标，不计行间距，并加上 verticalPadding
     */
    fun computeRoundedBottom(layout: Layout, lineNum: Int): Int {
        // The last line subtracts the layout's bottom padding instead of the spacing offset.
        val lineBottom = if (lineNum == layout.lineCount - 1)
            layout.getLineBottom(lineNum) - layout.bottomPadding
        else
            layout.getLineBottom(lineNum) - computeLineSpacingOffset(layout, lineNum)
        return lineBottom + verticalPadding
    }

    /**
     * A positive spacingAdd returns spacingAdd * multiplier, truncated. A multiplier of exactly 1
     * returns 0. Otherwise the result is line height h minus (h - spacingAdd) / multiplier; for
     * example, h 30, add 0 and multiplier 1.5 give 30 - 20 = 10.
     */
    fun computeLineSpacingOffset(layout: Layout, lineNum: Int): Int {
        val spacingMultiplier = layout.spacingMultiplier
        val spacingAdd = layout.spacingAdd
        if (spacingAdd > 0f) {
            return (spacingAdd * spacingMultiplier).toInt()
        }
        // 如果是添加，或是默认都是1.0，则认为是正常的间距，直接返回0
        return if (spacingAdd == 0f && spacingMultiplier == 1f || spacingMultiplier.compareTo(1f) == 0) {
            0
        } else ((layout.getLineTop(lineNum + 1) - layout.getLineTop(lineNum)).toFloat() - ((layout.getLineTop(lineNum + 1) - layout.getLineTop(lineNum)).toFloat() - spacingAdd) / spacingMultiplier).toInt()
    }

    fun computeLineTop(layout: Layout?, lineNum: Int): Int {
        var lineTop = if (layout == null) 0 else if (lineNum == 0) layout.getLineTop(lineNum) - layout.topPadding else layout.getLineTop(lineNum)
        lineTop -= verticalPadding
        return lineTop
    }


}
