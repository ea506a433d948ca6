/*
 * Runs action on the stored view unless SafeClickDefer reports a rapid click; either way the click
 * is reported to the tracker.
 */
package com.bx.deal.foundation.view

import android.view.View
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class DoOnClickListener : View.OnClickListener {
    lateinit var view: View
    var lastClickTime: Long = 0L
    lateinit var action: (View) -> Unit

    @TrackerDataInstrumented
    override fun onClick(v: View) {
        if (SafeClickDefer.isRapidClick(lastClickTime)) {
            AutoTrackerHelper.onViewClick(v)
            return
        }
        // Passes the stored view, not the clicked v.
        action(view)
        AutoTrackerHelper.onViewClick(v)
    }
}
