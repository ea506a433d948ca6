/*
 * Lays tags out in a grid built from nested LinearLayouts. Each call to setTags throws away the
 * old views and builds new rows and cells. The colors, sizes, spacing, converters and click
 * listener are read at that moment, so changes show only at the next setTags. Selection comes only
 * from the full converter and is fixed at build time.
 */
package com.velvatra.lux.widget.filtertab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Tags in rows of spanCount equal cells, tagHeight high, horizontalSpace and verticalSpace apart.
 * A tag shows the text its converter gives (else its toString), in the selected colours when the
 * full converter says it is selected; a tap tells OnTagClick its position. Colours, sizes and
 * converters apply to the tags set after them.
 */
class LuxFilterTagGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    interface OnTagClick {
        fun onTagClick(position: Int)
    }

    /** A tag's text. */
    interface LuxSimpleTagConvert {
        fun convert(tag: Any?): String
    }

    /** A tag's text, and whether it shows selected. */
    interface LuxTagConvert : LuxSimpleTagConvert {
        fun isSelected(tag: Any?): Boolean
    }

    private var tagSelectedColor = Color.LTGRAY
    private var tagNormalColor = Color.WHITE
    private var textColor = Color.BLACK
    private var selectedTextColor = Color.BLACK
    private var textSizePx = 0
    private var horizontalSpace = 0
    private var verticalSpace = 0
    private var tagHeight = LayoutParams.WRAP_CONTENT
    private var spanCount = 1
    private var simpleTagConvert: LuxSimpleTagConvert? = null
    private var tagConvert: LuxTagConvert? = null
    private var onTagClick: OnTagClick? = null

    init {
        orientation = VERTICAL
    }

    fun setTagSelectedColor(color: Int) {
        tagSelectedColor = color
    }

    fun setTagNormalColor(color: Int) {
        tagNormalColor = color
    }

    fun setTagTextColor(normal: Int, selected: Int) {
        textColor = normal
        selectedTextColor = selected
    }

    fun setTextSize(px: Int) {
        textSizePx = px
    }

    fun setHorizontalSpace(px: Int) {
        horizontalSpace = px
    }

    fun setVerticalSpace(px: Int) {
        verticalSpace = px
    }

    fun setTagHeight(px: Int) {
        tagHeight = px
    }

    fun setSpanCount(count: Int) {
        // At least 1, so position % spanCount in setTags never divides by zero.
        spanCount = count.coerceAtLeast(1)
    }

    fun setSimpleTagConvert(convert: LuxSimpleTagConvert) {
        simpleTagConvert = convert
    }

    fun setTagConvert(convert: LuxTagConvert) {
        tagConvert = convert
    }

    fun setOnTagClick(listener: OnTagClick) {
        onTagClick = listener
    }

    fun setTags(tags: List<*>) {
        // Each call rebuilds the grid, so a change of selection needs setTags again.
        removeAllViews()
        var row: LinearLayout? = null
        tags.forEachIndexed { position, tag ->
            val column = position % spanCount
            // A new row starts at each multiple of spanCount: with 3 per row, 7 tags give rows of
            // 3, 3 and 1.
            if (column == 0) {
                // With weightSum set to spanCount, a short last row keeps its cells the same width
                // as full rows instead of stretching them.
                row = LinearLayout(context).apply { weightSum = spanCount.toFloat() }
                addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    if (position > 0) topMargin = verticalSpace
                })
            }
            // Only the full converter can mark a tag selected; with just a simple converter, every
            // tag shows normal.
            val selected = tagConvert?.isSelected(tag) == true
            val cell = TextView(context).apply {
                gravity = Gravity.CENTER
                // The full converter is asked before the simple one; without either, the tag's
                // toString is used, so a null tag shows "null".
                text = (tagConvert ?: simpleTagConvert)?.convert(tag) ?: tag.toString()
                // A size of 0 keeps the TextView's default text size.
                if (textSizePx > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx.toFloat())
                setTextColor(if (selected) selectedTextColor else textColor)
                setBackgroundColor(if (selected) tagSelectedColor else tagNormalColor)
                // The position is the tag's index in the list passed to setTags.
                setOnClickListener { onTagClick?.onTagClick(position) }
            }
            // Position 0 always has column 0, so a row exists before the first cell is added.
            row!!.addView(cell, LayoutParams(0, tagHeight, 1f).apply {
                if (column > 0) marginStart = horizontalSpace
            })
        }
    }
}
