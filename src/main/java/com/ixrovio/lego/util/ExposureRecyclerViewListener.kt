/*
 * Tracks which RecyclerView items are on screen enough to count as exposed, and reports their
 * header-adjusted positions to a seed listener. ExposureScrollListener feeds it scroll state and
 * direction and calls exposeVisibleItems, while ExposureGlobalLayoutListener runs a pass plus a
 * dispatch after layout when needsExposure is set. Each pass walks candidate children,
 * addExposedView records newly exposed views and queues their positions, and dispatchPendingSeeds
 * hands the queue over once scrolling is idle. recyclerView must be assigned before any pass,
 * since every method dereferences it with !!.
 */
package com.ixrovio.lego.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.adapter.BaseQuickAdapter

/**
 * Scroll Exposure
 */
class ExposureRecyclerViewListener {

    var recyclerView: RecyclerView? = null
    var enabled = true
        private set
    /**
     * Written by ExposureScrollListener; dispatchPendingSeeds holds back batches while this is not
     * idle.
     */
    var scrollState = RecyclerView.SCROLL_STATE_IDLE

    /**
     * 是否需要曝光当前空布局
     */
    var needsExposure: Boolean = false

    /**
     * Chooses the axis isVisibleEnough compares; ExposureScrollListener sets it false after a
     * scroll with a horizontal delta and true otherwise.
     */
    private var horizontal: Boolean = false

    private val pendingPositions: MutableList<Int> = arrayListOf()

    /**
     * Views already counted as exposed, so a view is queued again only after it has been dropped
     * from this set.
     */
    private val exposedViews: MutableSet<View> = HashSet()

    /**
     * Scratch rectangle: getLocalVisibleRect fills it and isVisibleEnough reads it right after, so
     * the two calls must stay in that order.
     */
    private val visibleRect: Rect = Rect()

    var seedListener: OnExposureSeedListener? = null

    interface OnExposureSeedListener {
        /**
         * Item被曝光
         */
        fun onItemExposed(position: Int)

        /**
         * Item批量被曝光
         */
        fun onExposedBatch(positions: List<Int>): Boolean
    }

    fun setHorizontal(horizontal: Boolean) {
        this.horizontal = horizontal
    }

    /**
     * Does nothing while enabled is false. It starts true and the setter is private, so this class
     * is the only place that can change it.
     */
    fun exposeVisibleItems() {
        if (!enabled) return
        if (recyclerView!!.layoutManager == null) return
        if (recyclerView!!.layoutManager is LinearLayoutManager) {
            exposeLinearChildren()
        } else {
            exposeGridChildren()
        }
    }

    /**
     * Walks child indices, not adapter positions, from headerSize to childCount - 1 - footer count
     * inclusive; 10 children with one header and one footer visit indices 1 to 8.
     */
    fun exposeGridChildren() {
        var adapterTotalSize = 0
        var headerSize = 0
        if (recyclerView!!.adapter is BaseQuickAdapter<*, *>) {
            val adapter: BaseQuickAdapter<*, *> = recyclerView!!.adapter as BaseQuickAdapter<*, *>
            headerSize = adapter.getHeaderLayoutCount()
            adapterTotalSize = adapter.getFooterLayoutCount()
        }
        val childrenSize = recyclerView!!.childCount - 1
        var firstVisibleItem = 0 + headerSize
        var lastVisibleItem = childrenSize - adapterTotalSize
        if (firstVisibleItem > lastVisibleItem) return
        do {
            exposeChildAt(firstVisibleItem)
        } while (firstVisibleItem++ != lastVisibleItem)
    }

    fun exposeChildAt(index: Int) {
        val child = recyclerView!!.getChildAt(index)
        if (child != null) { // maybe null, data may not filled in children
            if (child.getLocalVisibleRect(visibleRect) && isVisibleEnough(child)) {
                addExposedView(child)
            } else if (exposedViews.contains(child)) {
                exposedViews.remove(child)
            }
        }
    }

    fun exposeLinearChildren() {
        if (recyclerView!!.layoutManager == null
                || recyclerView!!.layoutManager !is LinearLayoutManager) {
            return
        }
        var adapterTotalSize = 0
        var headerSize = 0
        if (recyclerView!!.adapter is BaseQuickAdapter<*, *>) {
            val adapter = recyclerView!!.adapter as BaseQuickAdapter<*, *>?
            headerSize = adapter!!.getHeaderLayoutCount()
            adapterTotalSize = adapter.getFooterLayoutCount()
        }
        val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager?
        var firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition() + headerSize
        var lastVisibleItem = layoutManager.findLastVisibleItemPosition() - adapterTotalSize
        val visible = HashSet<View>()
        if (firstVisibleItem <= lastVisibleItem) {
            do {
                // Negative positions are skipped instead of being looked up.
                if (firstVisibleItem >= 0) {
                    val child: View? = layoutManager.findViewByPosition(firstVisibleItem)
                    if (child != null) { // maybe null, data may not filled in children
                        if (child.getLocalVisibleRect(visibleRect) && isVisibleEnough(child)) {
                            addExposedView(child)
                            visible.add(child)
                        }
                    }
                }
            } while (firstVisibleItem++ != lastVisibleItem)
        }
        // The set is replaced by this pass's visible views, so items that left the screen can be
        // exposed again; a pass that finds none leaves it unchanged.
        if (visible.isNotEmpty()) { // clear all exposed if there are new exposure items existed
            exposedViews.clear()
            exposedViews.addAll(visible)
        }
    }

    /**
     * Passes when the visible part is more than half the view: height when horizontal is true,
     * width otherwise; a 200px-high view needs over 100px shown.
     */
    fun isVisibleEnough(view: View): Boolean {
        return if (horizontal) visibleRect.height() > view.height / 2 else visibleRect.width() > view.width / 2
    }

    private fun addExposedView(view: View): Boolean {
        val position = recyclerView!!.getChildAdapterPosition(view)
        var headerSize = 0
        if (recyclerView!!.adapter is BaseQuickAdapter<*, *>) {
            headerSize = (recyclerView!!.adapter as BaseQuickAdapter<*, *>).getHeaderLayoutCount()
        }
        // Adapter position 3 with one header reports 2; a view with no adapter position (-1) comes
        // out negative and is ignored.
        val realPosition = position - headerSize
        if (realPosition >= 0 && !exposedViews.contains(view)) {
            exposedViews.add(view)
            pendingPositions.add(realPosition)
            seedListener?.onItemExposed(realPosition)
            return true
        }
        return false
    }

    /**
     * Dispatch exposed items
     */
    fun dispatchPendingSeeds() {
        // Pending positions are cleared only if onExposedBatch returns true; otherwise they stay
        // and grow until a later idle call succeeds.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                && pendingPositions.size > 0
                && seedListener?.onExposedBatch(pendingPositions) == true) {
            pendingPositions.clear()
        }
    }
}
