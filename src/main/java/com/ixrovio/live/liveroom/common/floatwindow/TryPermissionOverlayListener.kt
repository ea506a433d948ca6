/*
 * A dialog button listener. On click it asks helper to request the overlay permission for the
 * stored activity, then reports the click to the auto tracker. A supported dispatcher result skips
 * both steps.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.app.Activity
import android.content.DialogInterface

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class TryPermissionOverlayListener(
    private val helper: FloatWindowHelper,
    private val activity: Activity,
    private val otherHelper: FloatWindowHelper,
    private val callback: () -> Unit
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 3434, 0).isSupported) return
        AppMethodBeat.i(31086)
        // The request uses the activity given at construction. Tracking is recorded only after
        // requestOverlayPermission returns.
        helper.requestOverlayPermission(activity)
        AutoTrackerHelper.onDialogClick(di,i)
        AppMethodBeat.o(31086)
    }
}
