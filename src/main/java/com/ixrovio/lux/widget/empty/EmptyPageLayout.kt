/*
 * Centers a tagged child at a set height fraction by giving it a top margin, measured against
 * either the screen or this view's own height. The constructor inflates a fixed layout and reads
 * the tag, fraction and reference mode from XML attributes. A posted block then calls
 * findContentView and computes the margin from this view's on-screen Y position.
 */
package com.ixrovio.lux.widget.empty

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ixrovio.lux.R
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.util.base.ScreenUtil

/**
 * 空状态布局
 *
 */
class EmptyPageLayout: FrameLayout {

    private var contentView: View? = null //正文
    private var contentTag: String? = null //正文标签
    private var contentPercent = 0.45f //正文容器占比
    /**
     * Modes 0 and 1 both measure against the screen and differ only in status bar handling, 2 uses
     * this view's height, and any other value yields no margin.
     */
    private var contentReference = 0 //0、1:参考屏幕 2:参考自身

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.llux_empty_page_layout, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyPageLayout)
        contentTag = typedArray.getString(R.styleable.EmptyPageLayout_llux_empty_page_content_tag)
        contentPercent = typedArray.getFloat(R.styleable.EmptyPageLayout_llux_empty_page_content_percent, 0.45f)
        contentReference = typedArray.getInt(R.styleable.EmptyPageLayout_llux_empty_page_content_reference, 0)
        typedArray.recycle()
        // Posting defers the work until after layout, when height, child height and screen
        // location are no longer zero.
        post {
            findContentView()
            contentView?.let {
                val topMargin = when(contentReference) {
                    // Example: screen 2000, fraction 0.45 gives 900, minus half of a 200 child
                    // gives 800; top at Y 300 with an 80 status bar subtracts 220, so the margin
                    // is 580.
                    1 -> {
                        val location = intArrayOf(0, 0)
                        getLocationOnScreen(location)
                        (ScreenUtil.getScreenHeight(context) * contentPercent).toInt() - it.height / 2 -
                                (location[1] - LuxStatusBarHelper.getStatusBarHeight(context))
                    }
                    // Example: height 1000 times 0.45 gives 450, minus half of a 200 child gives a
                    // margin of 350.
                    2 -> (height * contentPercent).toInt() - it.height / 2
                    // Unlike mode 1, the status bar height is added before scaling and the full
                    // screen Y is subtracted.
                    0 -> {
                        val location = intArrayOf(0, 0)
                        getLocationOnScreen(location)
                        ((ScreenUtil.getScreenHeight(context) + LuxStatusBarHelper.getStatusBarHeight(context)) * contentPercent).toInt() -
                                it.height / 2 - location[1]
                    }
                    else -> 0
                }
                // A zero or negative result leaves the child untouched, and reassigning
                // layoutParams triggers a new layout.
                if (topMargin > 0) {
                    val params = it.layoutParams
                    if (params is ViewGroup.MarginLayoutParams) {
                        params.topMargin = topMargin
                        it.layoutParams = params
                    }
                }
            }
        }
    }

    /**
     * 获取正文视图
     */
    private fun findContentView() {
        // Once found, the child is reused on later calls.
        if (contentView != null) return
        contentTag?.let {
            if (it.isNotEmpty()) {
                try {
                    // If nothing matches, contentView stays null and the posted block does
                    // nothing.
                    contentView = findViewWithTag(it)
                } catch (e: Exception) {
                }
            }
        }
    }

    companion object
}
