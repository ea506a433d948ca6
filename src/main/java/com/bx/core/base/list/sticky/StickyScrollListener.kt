/*
 * Updates the sticky header as the list scrolls vertically, through a StickyHeaderHelper made at
 * construction. At the very top, the custom header view is hidden and a header item under the top
 * padding is reset to offset 0. Otherwise any vertical scroll triggers updateHeader.
 */
package com.bx.core.base.list.sticky

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @Description: 滚动监听
 */
class StickyScrollListener(recycleView: RecyclerView, val callback: StickHeaderCallback) :
    RecyclerView.OnScrollListener() {
    private val helper = StickyHeaderHelper(recycleView, callback)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (!recyclerView.canScrollVertically(-1)) {
            if (callback is CustomerViewHeaderCallback) {
                callback.headerView?.visibility = View.INVISIBLE
            }

            val topChild = recyclerView.findChildViewUnder(
                recyclerView.paddingLeft.toFloat(),
                recyclerView.paddingTop.toFloat()
            ) ?: return

            recyclerView.getChildAdapterPosition(topChild).takeIf { it != RecyclerView.NO_POSITION }?.also {
                if (callback.isHeader(it)) {
                    callback.moveHeader(topChild, null, 0)
                }
            }
            return
        }


        // Horizontal-only scrolls leave the header alone.
        if (dy != 0) {
            helper.updateHeader(recyclerView)
        }
    }
}
