/*
 * Pager layout manager whose vertical scrolling can be switched off: canScrollVertically needs
 * both the flag and the base answer, so false locks the page.
 */
package com.ixrovio.lego.video

import android.content.Context
import com.elralix.ui.widget.viewpager.ViewPagerLayoutManager

/**
 * 可禁用滚动的ViewPagerLayoutManager
 */
class XxqViewPagerLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    ViewPagerLayoutManager(
        context,
        orientation,
        reverseLayout
    ) {
    private var scrollEnabled = false

    /**
     * Scrolling starts enabled.
     */
    init {
        scrollEnabled = true
    }

    fun setScrollEnabled(scrollEnabled: Boolean) {
        this.scrollEnabled = scrollEnabled
    }

    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }
}
