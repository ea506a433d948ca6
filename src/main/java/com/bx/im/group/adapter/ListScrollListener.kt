/*
 * Watches a RecyclerView's scrolling and asks the subclass to load older items near the top or
 * more items near the bottom. onScrollStateChanged keeps the scrolling flag, and every onScrolled
 * calls checkLoadMore. checkLoadMore does nothing unless a drag or fling is under way and neither
 * isRefreshing nor isLoading reports work in progress. Top loading starts enabled and bottom
 * loading disabled, so callers turn edges on or off with the setters.
 */
package com.bx.im.group.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class ListScrollListener(val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    // 是否正在滑动
    var scrolling = false

    /** 顶部触发的阈值 */
    val topThreshold = 4

    /** 底部触发的阈值 */
    val bottomThreshold = 4
    private var topEnabled: Boolean = true
    private var bottomEnabled: Boolean = false

    fun setTopEnabled(enable: Boolean) {
        topEnabled = enable
    }

    fun setBottomEnabled(enable: Boolean) {
        bottomEnabled = enable
    }

    protected abstract fun isRefreshing(): Boolean
    protected abstract fun isLoading(): Boolean
    protected abstract fun loadMore()
    protected abstract fun loadTop()

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        scrolling = (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        checkLoadMore(recyclerView)
    }

    fun checkLoadMore(recyclerView: RecyclerView) {
        if (!topEnabled && !bottomEnabled) {
            return
        }
        if (!scrolling || isRefreshing() || isLoading()) {
            return
        }

        // 获取展开的条目数
        val visibleItemCount = layoutManager.childCount
        // 获取总条目数
        val layoutItemCount = layoutManager.itemCount
        // 当前第一个展开的索引
        val firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition()
        //滑动到顶部
        if (topEnabled && topThreshold > firstVisibleItemIndex && firstVisibleItemIndex >= 0) {
            loadTop()
            return
        }
        //滑到到底部
        if (bottomEnabled && visibleItemCount + firstVisibleItemIndex + bottomThreshold >= layoutItemCount && firstVisibleItemIndex >= 0) {
            loadMore()
            return
        }
    }
}
