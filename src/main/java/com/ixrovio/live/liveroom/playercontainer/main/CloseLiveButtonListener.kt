/*
 * Sends a back press to the foreground activity when a view is clicked, but only if that
 * activity's simple class name is LiveRoomActivity and it is neither finishing nor destroyed. The
 * click is then reported to the tracker.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.app.Activity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.app.AppLifecycleManager

object CloseLiveButtonListener : View.OnClickListener {
    init {
        AppMethodBeat.i(58587)
        AppMethodBeat.o(58587)
    }

    override fun onClick(v: View) {
        // When the dispatcher reports the call as supported, the method returns at once, and
        // neither the back press nor the tracking runs.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 6066, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58586)
        val activity: Activity? = AppLifecycleManager.getInstance().getCurrentActivity()
        if (activity != null && !activity.isFinishing && !activity.isDestroyed && activity.javaClass.simpleName == "LiveRoomActivity") {
            // An exception from the back press is printed and swallowed, so the click tracking
            // below still runs.
            try {
                activity.onBackPressed()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        AutoTrackerHelper.onViewClick(v)
        AppMethodBeat.o(58586)
    }
}
