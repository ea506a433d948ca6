/*
 * Helpers for laying out an off-screen header view and finding the list item that crosses a given
 * y coordinate.
 */
package com.bx.core.base.list.sticky

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 布局内容，主要是根据参数和样式进行measure和layout
 */
fun measureAndLayout(parent: ViewGroup, view: View) {
    // Exact width and unspecified height let the header's layout params decide: a match_parent
    // width fills the parent minus padding, and a wrap_content height takes its content.
    val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

    val childWidthSpec = ViewGroup.getChildMeasureSpec(
        widthSpec,
        parent.paddingLeft + parent.paddingRight,
        view.layoutParams.width
    )
    val childHeightSpec = ViewGroup.getChildMeasureSpec(
        heightSpec,
        parent.paddingTop + parent.paddingBottom,
        view.layoutParams.height
    )
    view.measure(childWidthSpec, childHeightSpec)
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
}

/**
 * header的beContactView，即需要找到需要顶替header的那个view，
 * 主要是找到列表中跨过某个坐标位置的view
 */
fun findContactChild(parent: RecyclerView, contactPoint: Int): View? {
    val childCount = parent.childCount
    for (i in 0 until childCount) {
        val child = parent.getChildAt(i)
        val rect = Rect()
        parent.getDecoratedBoundsWithMargins(child, rect)
        // A child matches when the contact point lies in [top, bottom) of its decorated bounds;
        // for example, top 100 and bottom 200 match 100 but not 200.
        if (rect.bottom > contactPoint) {
            if (rect.top <= contactPoint) {
                return child
            }
        }
    }
    return null
}
