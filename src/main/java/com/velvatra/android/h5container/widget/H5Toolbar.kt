package com.velvatra.android.h5container.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * The bar inside the H5 title bar, with the thin line along its bottom edge.
 */
open class H5Toolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val line = View(context).apply { setBackgroundColor(Color.LTGRAY) }

    init {
        addView(line, LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM))
    }

    fun setLineVisible(visible: Boolean) {
        line.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
