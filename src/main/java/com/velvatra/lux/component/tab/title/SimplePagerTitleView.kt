/*
 * A centred text title for adapter-built tabs. LuxTabLayout calls onSelected or onDeselected on
 * each refresh and selection, which switches the colour and, when it is set above zero, the text
 * size. The getContent methods give the bounds of the text itself, measured with the view's paint,
 * rather than the bounds of the whole view.
 */
package com.velvatra.lux.component.tab.title

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A tab's title: drawn in the selected colour and size while its tab is selected, else in the
 * normal ones (sizes in pixels).
 */
open class SimplePagerTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), IMeasurablePagerTitleView {
    /**
     * A colour left at 0 is fully transparent, so an unset state draws invisible text.
     */
    private var normalColor = 0
    private var selectedColor = 0
    private var normalSize = 0
    private var selectedSize = 0

    init {
        gravity = Gravity.CENTER
    }

    fun setNormalColor(color: Int) {
        normalColor = color
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
    }

    fun setNormalSize(size: Int) {
        normalSize = size
    }

    fun setSelectedSize(size: Int) {
        selectedSize = size
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        // A size of 0 or less leaves the current text size unchanged.
        if (selectedSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize.toFloat())
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        if (normalSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize.toFloat())
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}

    /** The text's width, the widest of its lines. */
    private fun textWidth(): Float = text.toString().split('\n').maxOf { paint.measureText(it) }

    private fun textHeight(): Float = paint.fontMetrics.let { it.bottom - it.top }

    /**
     * The horizontal bounds add the view's left, so they fall in the parent's coordinates: with
     * left 300, width 200 and text 80 wide, the content runs from 360 to 440.
     */
    override fun getContentLeft(): Int = left + ((width - textWidth()) / 2).toInt()

    /**
     * Centred vertically from the font's top-to-bottom height: with height 48 and a text height of
     * 20, top is 14 and bottom is 34.
     */
    override fun getContentTop(): Int = ((height - textHeight()) / 2).toInt()

    override fun getContentRight(): Int = left + ((width + textWidth()) / 2).toInt()

    override fun getContentBottom(): Int = ((height + textHeight()) / 2).toInt()
}
