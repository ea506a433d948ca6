package com.velvatra.android.h5container.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The H5 page's title bar: its toolbar, with the close button at the start and the page's right
 * button at the end.
 */
open class H5TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val toolbar = H5Toolbar(context)
    private val closeButton = TextView(context).apply { text = "关闭" }
    private val rightButton = TextView(context)
    private val titleView = TextView(context)

    init {
        addView(toolbar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        toolbar.addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        toolbar.addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        toolbar.addView(rightButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setCloseButtonVisible(visible: Boolean) {
        closeButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setRightButtonListener(listener: View.OnClickListener?) {
        rightButton.setOnClickListener(listener)
    }

    fun setRightButtonIcon(icon: TypeIcon) {
        rightButton.text = icon.label
        rightButton.visibility = View.VISIBLE
    }

    fun setRightButtonVisible(visible: Boolean) {
        rightButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
