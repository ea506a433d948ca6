/*
 * Calls onScreenScrolled whenever vertical scrolling comes to rest at least screenCount viewport
 * heights past the offset of the last call, measuring to the bottom edge of the visible area.
 */
package com.elralix.recommendcard.view

import androidx.recyclerview.widget.RecyclerView
import com.velvatra.util.log.LogUtil

abstract class ComputeScrollOffset(val screenCount: Int) : RecyclerView.OnScrollListener() {
    private var lastTriggerOffset = 0
    var currentOffset = 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val screenHeight = recyclerView.height
            currentOffset =
                (recyclerView.computeVerticalScrollOffset() + screenHeight)
            val deltaOffset = currentOffset - lastTriggerOffset
            // With screenCount 2 and a height of 1000, resting at offset 1500 gives 2500 - 0 >=
            // 2000, so the callback fires.
            if (deltaOffset >= screenCount * screenHeight) {
                // 每滑动screenCount个屏幕,触发一次回调
                lastTriggerOffset = currentOffset
                onScreenScrolled()
                LogUtil.i("ComputeScrollOffset :$deltaOffset")
            }
        }
    }

    abstract fun onScreenScrolled()
}
