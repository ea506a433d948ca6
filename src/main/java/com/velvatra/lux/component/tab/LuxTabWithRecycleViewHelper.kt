/*
 * Keeps a LuxTabLayout and a RecyclerView in step. TabClickListener maps a tab to an adapter
 * position and scrolls there, raising isTabSelecting so that TabScrollListener ignores the scroll
 * this causes until the list goes idle. TabScrollListener maps the first visible item back to a
 * tab and selects it, using lastPosition to skip repeat selections. Both listeners reach this
 * shared state through their helper field, which must be set before either runs.
 */
package com.velvatra.lux.component.tab

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 *<p>
 * RecycleView与TabLayout的联动。
 * 点击Tab时滚动列表到对应位置，并避免列表继续滚动导致选中项错位；
 * 滚动列表时同步选中对应的Tab。
 * <p>
 */
open class LuxTabWithRecycleViewHelper(
    val recyclerView: RecyclerView?,
    val tabLayout: LuxTabLayout?
) {

    private var layoutManager: LinearLayoutManager?

    init {
        // Resolved once here; if the list has no LinearLayoutManager at this point, this stays
        // null and every scroll and sync below does nothing.
        layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
    }

    /**
     * 用于处理tab点击之后列表继续滚动的问题
     */
    private var isTabSelecting = false

    /**
     * 最近一次同步到tab的位置
     */
    private var lastPosition = 0

    /**
     * 同步选中tab时传给tabLayout的参数，同步一次后恢复为true
     */
    private var syncEnabled = true

    /**
     * Override to turn a tab index into an adapter position; a negative result makes the click do
     * nothing.
     */
    open fun mapTabPosition(pos: Int): Int {
        return pos
    }

    open fun mapScrollPosition(pos: Int): Int {
        return pos
    }

    /**
     * Tab点击时把列表滚动到对应位置
     */
    internal class TabClickListener : CommonNavigatorAdapter.OnTabClickListener {

        // 滑动器
        lateinit var smoothScroller: RecyclerView.SmoothScroller
        var smooth: Boolean = false
        lateinit var helper: LuxTabWithRecycleViewHelper

        override fun onTabClick(i: Int) {
            var pos = i
            pos = helper.mapTabPosition(pos)
            if (pos < 0) {
                return
            }
            smoothScroller.targetPosition = pos
            // 标记为由tab点击触发的滚动
            helper.isTabSelecting = true
            if (smooth) {
                // 滑动处理
                helper.layoutManager?.startSmoothScroll(smoothScroller)
            } else {
                helper.recyclerView?.stopScroll()
                helper.layoutManager?.scrollToPositionWithOffset(pos, 0)
                // Recording the jump target makes the onScrolled call it triggers match
                // lastPosition, so the tab is not reselected: clicking tab 3 with identity mapping
                // puts item 3 first and skips selectTab(3).
                helper.lastPosition = pos
                helper.isTabSelecting = false
            }
        }
    }

    internal class TabScrollListener : RecyclerView.OnScrollListener() {
        lateinit var helper: LuxTabWithRecycleViewHelper

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (helper.isTabSelecting) {
                    helper.isTabSelecting = false
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (helper.isTabSelecting) {
                return
            }
            // -1 covers both a missing layout manager and an empty list, and the negative check
            // below drops it.
            var pos = helper.layoutManager?.findFirstVisibleItemPosition() ?: -1
            pos = helper.mapScrollPosition(pos)
            if (pos < 0) {
                return
            }
            if (pos == helper.lastPosition) {
                return
            }
            helper.tabLayout!!.selectTab(pos, helper.syncEnabled)
            helper.lastPosition = pos
            if (!helper.syncEnabled) {
                helper.syncEnabled = true
            }
        }
    }
}
