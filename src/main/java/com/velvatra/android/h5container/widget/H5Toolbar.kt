package com.velvatra.android.h5container.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The bar inside the H5 title bar, with the thin line along its bottom edge.
 */
open class H5Toolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val line = View(context).apply { setBackgroundColor(Color.LTGRAY) }
    private val moreButton = TextView(context).apply {
        text = "更多"
        visibility = View.GONE
    }

    init {
        addView(line, LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM))
        addView(moreButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun setRightButtonMoreVisible(visible: Boolean) {
        moreButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setRightButtonMoreListener(listener: OnClickListener?) {
        moreButton.setOnClickListener(listener)
    }

    fun setLineVisible(visible: Boolean) {
        line.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        /** The status bar style of H5 screens: 0 light (dark icons), else dark. The app sets it. */
        @JvmStatic
        var mode = 0
    }
}
