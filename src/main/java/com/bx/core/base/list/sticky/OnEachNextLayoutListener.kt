/*
 * Wraps a lambda as a layout-change listener that passes the view to the block on every layout
 * change, ignoring both the old and new bounds.
 */
package com.bx.core.base.list.sticky

import android.view.View

@Suppress("EXPERIMENTAL_API_USAGE")
// 每当有新的布局改变时就执行
private class OnEachNextLayoutListener(private val block: (View) -> Unit) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        block(view)
    }
}
