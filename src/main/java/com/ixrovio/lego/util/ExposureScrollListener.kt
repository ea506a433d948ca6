package com.ixrovio.lego.util

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * OnScrollListener
 */
class ExposureScrollListener(private val listener: ExposureRecyclerViewListener) : RecyclerView.OnScrollListener() {

    /**
     * Callback method to be invoked when RecyclerView's scroll state changes.
     *
     * @param recyclerView The RecyclerView whose scroll state has changed.
     * @param newState     The updated scroll state. One of {@link #SCROLL_STATE_IDLE},
     * {@link #SCROLL_STATE_DRAGGING} or {@link #SCROLL_STATE_SETTLING}.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        listener.scrollState = newState
        // Called on every state change, but the queue is only sent once the new state is idle.
        listener.dispatchPendingSeeds()
    }

    /**
     * @param recyclerView The RecyclerView which scrolled.
     * @param dx The amount of horizontal scroll.
     * @param dy The amount of vertical scroll.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (!listener.enabled) return
        // While settling, frames that move more than 50 px on either axis are skipped. Queued
        // positions still go out when scrolling becomes idle.
        if (listener.scrollState == RecyclerView.SCROLL_STATE_SETTLING
                && (abs(dy) > 50 || abs(dx) > 50)) {
            return
        }
        // This flag only selects which dimension isVisibleEnough compares.
        if (dx != 0) listener.setHorizontal(false) else listener.setHorizontal(true)
        listener.exposeVisibleItems()
    }
}
