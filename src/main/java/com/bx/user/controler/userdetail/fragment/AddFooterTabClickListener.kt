/*
 * Moves a ViewPager to the page for the tab just clicked in a CommonNavigatorAdapter tab strip, so
 * tab and page indices must line up.
 */
package com.bx.user.controler.userdetail.fragment

import androidx.viewpager.widget.ViewPager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.component.tab.CommonNavigatorAdapter

/**
 * [UserDetailV2Fragment]
 * 添加底部tab点击跳转事件
 */
class AddFooterTabClickListener(private val pager: ViewPager?) : CommonNavigatorAdapter.OnTabClickListener {
    /**
     * 点击tab事件
     *
     * @param index 点击tabindex
     */
    override fun onTabClick(index: Int) {
        AppMethodBeat.i(14307)
        // A null pager makes the click do nothing, and the index is passed on unchanged.
        pager?.currentItem = index
        AppMethodBeat.o(14307)
    }
}
