/*
 * Handles a tap on one tab view, checking in order for a fast double tap, a listener veto, a
 * scroll-to-top action, and finally a normal selection. All three lateinit fields must be set
 * before the first click, and every exit path reports the click to AutoTrackerHelper.
 */
package com.velvatra.android.kael.navigation.ui

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.kael.navigation.model.BaseBottomNavigationItem
import com.velvatra.android.kael.navigation.ui.viewholder.BottomNavigationItemViewHolder
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil

class ItemHolderClickListener : View.OnClickListener {
    lateinit var viewHolder: BottomNavigationItemViewHolder<*>

    lateinit var item: BaseBottomNavigationItem<*, *>

    lateinit var bar: BottomNavigationBar

    @TrackerDataInstrumented
    override fun onClick(view: View) {
        AppMethodBeat.i(1780)
        // Only a tap on the already selected tab within 300 ms of lastClickTime counts; resetting
        // it to 0 means a third quick tap starts a new window.
        if ((bar.selectedPosition == viewHolder.index) && (System.currentTimeMillis() - bar.lastClickTime < 300) && (bar.doubleClickListener
                        != null)) {
            //保证 在选中位置的时候 快速点击事件
            bar.doubleClickListener?.onTabDoubleClicked(bar.selectedPosition)
            bar.lastClickTime = 0
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(1780)
            return
        }
        // Stored even when a listener then vetoes the tap.
        bar.lastClickTime = System.currentTimeMillis()
        for (i in bar.tabSelectedListeners) {
            if (i.shouldInterceptTab(viewHolder.index)) {
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(1780)
                return
            }
        }
        // 连续点击
        if (item.slidingTopEnabled && viewHolder.selected) {
            // 该逻辑在 检测到是自身点击的时候执行。
            item.slidingTopListener?.let {
                it.onSlidingTop()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(1780)
                return
            }
        }
        val pos = viewHolder.index
        LogUtil.info("BottomNavigationBar", "click item : ${pos}, ${item.name}")
        // Not forced, so tapping the selected tab again reaches listeners as onTabReselected.
        bar.setCurrentPosition(pos, true, false)
        AutoTrackerHelper.onViewClick(view)
        AppMethodBeat.o(1780)
    }
}
