/*
 * Caps the parent's height spec before FrameLayout measures; setMaxHeight stores the cap and asks
 * for a new layout.
 */
package com.velvatra.lux.base

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * A frame that measures no taller than its max height (0 or less: no limit).
 */
internal class MaxHeightFrameLayout(context: Context) : FrameLayout(context) {
    private var maxHeight = -1

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (maxHeight > 0) {
            val size = View.MeasureSpec.getSize(heightMeasureSpec)
            val mode = View.MeasureSpec.getMode(heightMeasureSpec)
            // An unspecified parent gives no size, so the cap alone limits; otherwise the smaller
            // wins, e.g. EXACTLY 800 with a cap of 500 gives AT_MOST 500.
            val limit = if (mode == View.MeasureSpec.UNSPECIFIED) maxHeight else minOf(size, maxHeight)
            heightSpec = View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
