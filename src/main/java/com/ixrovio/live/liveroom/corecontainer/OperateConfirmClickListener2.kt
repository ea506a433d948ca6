/*
 * Dialog button handler that posts two events to the container and then runs the cancel function.
 * It posts VideoMuteEvent(false) first and DownSeatEvent(0) second. After that it invokes the
 * cancel function and reports the click to AutoTrackerHelper.
 */
package com.ixrovio.live.liveroom.corecontainer

import android.content.Context
import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlin.jvm.functions.Function0

internal class OperateConfirmClickListener2(
    private val context: Context,
        private val container: XYZCoreContainer,
        private val cancelFunction: Function0<Unit>,
        private val showDialog: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(dialog, which), this, false, 3596, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37110)
        container.postEvent(LiveEvent.VideoMuteEvent(false))
        container.postEvent(LiveEvent.DownSeatEvent(0))
        // Cancelling only happens after both events have been posted, so the container receives
        // them before the cancel function runs.
        cancelFunction.invoke()
        AutoTrackerHelper.onDialogClick(dialog, which)
        AppMethodBeat.o(37110)
    }
}
