package com.ixrovio.lego.util

import android.view.ViewTreeObserver

/**
 * OnGlobalLayoutListener
 */
class ExposureGlobalLayoutListener(private val listener: ExposureRecyclerViewListener) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Callback method to be invoked when the global layout state or the visibility of views
     * within the view tree changes
     */
    override fun onGlobalLayout() {
        // Returning here leaves needsExposure set, so a later layout with children still runs the
        // pass.
        if (listener.recyclerView!!.childCount == 0) return
        if (listener.needsExposure) {
            listener.exposeVisibleItems()
            listener.dispatchPendingSeeds()
            // One-shot: later layouts do nothing until the flag is set again.
            listener.needsExposure = false
        }
    }
}
