/*
 * A dialog button listener. A click runs the given callback, then reports the dialog and button
 * index to the auto tracker. If the dispatcher reports the call as supported, neither step
 * happens.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.app.Activity
import android.content.DialogInterface

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class TryPermissionConfirmListener(
    private val activity: Activity,
    private val helper: FloatWindowHelper,
    private val callback: () -> Unit
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 3433, 0).isSupported) return
        AppMethodBeat.i(31052)
        // The callback runs before tracking, so an exception thrown from it would also skip the
        // tracking call.
        callback.invoke()
        AutoTrackerHelper.onDialogClick(di,i)
        AppMethodBeat.o(31052)
    }
}
