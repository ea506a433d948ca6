/*
 * Keeps one sticky header for the section at the top of a RecyclerView. updateHeader takes the
 * item under the top padding, walks back to its header position, and reuses or creates the header
 * view. currentHeader holds that position and view, so same-type headers are rebound rather than
 * recreated. If another header spans the header's bottom edge, the header is pushed up by a
 * negative offset; otherwise it is drawn at 0. onChanged clears currentHeader.
 */
package com.bx.core.base.list.sticky

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @Description: 主要粘性逻辑
 */
typealias CurrentHeader = Pair<Int, View?>

class StickyHeaderHelper(
    recyclerView: RecyclerView,
    private val callback: StickHeaderCallback
) {

    // Holds the contact view during a push, so the next unpushed update resets the header to
    // offset 0 once.
    private var nextHeader: View? = null
    private var currentHeader: CurrentHeader? = null
    fun getCurrentHeader(): CurrentHeader? {
        return currentHeader
    }

    init {
        recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                currentHeader = null
            }
        })
        recyclerView.addOnItemTouchListener(
            object : RecyclerView.SimpleOnItemTouchListener() {

                override fun onInterceptTouchEvent(
                    recyclerView: RecyclerView,
                    motionEvent: MotionEvent
                ): Boolean {
                    // Takes only ACTION_DOWN at or above the current header's bottom; with no
                    // header the bound is 0.
                    return motionEvent.action == MotionEvent.ACTION_DOWN
                            && motionEvent.y <= currentHeader?.second?.bottom ?: 0
                }
            }
        )
    }

    /**
     * 查找header的position
     */
    private fun findHeaderPosition(itemPosition: Int): Int {
        // If 3 is the nearest header at or before 5, this checks 5, 4 and 3 and returns 3. It
        // returns -1 when none is found down to 0.
        var firstHead = itemPosition
        while (!callback.isHeader(firstHead)) {
            firstHead--
            if (firstHead < 0) {
                firstHead = -1
                break
            }
        }
        return firstHead
    }

    private fun obtainHeaderView(itemPosition: Int, recycleView: RecyclerView): View? {
        recycleView.adapter ?: return null
        return findHeaderPosition(itemPosition).takeIf { it != -1 }?.let { headPosition ->
            val headType = recycleView.adapter?.getItemViewType(headPosition) ?: return null
            when {
                // 判断是否是重复的header,直接返回
                headType == currentHeader?.second?.getTag(key) && currentHeader?.first == headPosition -> {
                    currentHeader?.second?.visibility = View.VISIBLE
                    currentHeader?.second
                }

                // 和之前的header是同类型，但是要展示的headView是不一样的，进行复用，节约内存
                headType == currentHeader?.second?.getTag(key) -> {
                    attachHeader(recycleView, currentHeader!!.second, headPosition)
                    currentHeader?.second
                }

                else -> {
                    // New views are tagged with their type so later calls can reuse them, then
                    // bound and placed at offset 0.
                    callback.createHeaderView(recycleView, headType)
                        .also { it?.setTag(key, headType) }
                        .also { attachHeader(recycleView, it, headPosition) }
                        .also { callback.moveHeader(it, null, 0) }
                }
            }
        }
    }

    fun updateHeader(recyclerView: RecyclerView) {
        // Probes the child at the top-left padding corner; without one, or without an adapter
        // position, nothing changes.
        recyclerView.findChildViewUnder(
            recyclerView.paddingLeft.toFloat(),
            recyclerView.paddingTop.toFloat()
        )?.also {
            val topChildPosition = recyclerView.getChildAdapterPosition(it)
            if (topChildPosition == RecyclerView.NO_POSITION) {
                return
            }
            val headView = obtainHeaderView(topChildPosition, recyclerView) ?: return
            // A header bottom of 100 with top padding 20 gives a contact point of 120.
            val contactPoint = headView.bottom + recyclerView.paddingTop

            val childInContactWithHead = findContactChild(recyclerView, contactPoint)

            if (childInContactWithHead == null) return
            val contactPosition = recyclerView.getChildAdapterPosition(childInContactWithHead)
            if (currentHeader?.first == contactPosition || !callback.isHeader(contactPosition)) {

                if (nextHeader != null) {
                    callback.moveHeader(headView, nextHeader, 0)
                    nextHeader = null
                }

                callback.drawHeader(recyclerView, headView, 0)
            } else {
                // Contact top 90, padding 20 and header height 100 give -30, lifting the header by
                // 30.
                var top = childInContactWithHead.top - recyclerView.paddingTop - headView.height
                nextHeader = childInContactWithHead
                callback.moveHeader(headView, childInContactWithHead, top)
                callback.drawHeader(recyclerView, headView, top)
            }
            return
        }
    }

    fun attachHeader(recycleView: RecyclerView, headView: View?, pos: Int) {
        // The next obtainHeaderView call compares against this position and view.
        currentHeader =  pos to headView
        headView?.visibility = View.VISIBLE
        callback.bindHeader(recycleView, headView, pos)
    }

    companion object {
        // 记录header的itemViewType所用的tag key
        private const val key = -61439
    }

}
