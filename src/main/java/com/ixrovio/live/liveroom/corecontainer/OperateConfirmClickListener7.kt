/*
 * Dialog button handler that posts VoiceLinkEndEvent(1) to the container. It then invokes the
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

internal class OperateConfirmClickListener7(
    private val context: Context,
        private val container: XYZCoreContainer,
        private val cancelFunction: Function0<Unit>,
        private val showDialog: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(dialog, which), this, false, 3601, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37469)
        container.postEvent(LiveEvent.VoiceLinkEndEvent(1))
        // The event is posted before cancelling, so the container has it even if the cancel
        // function then throws.
        cancelFunction.invoke()
        AutoTrackerHelper.onDialogClick(dialog, which)
        AppMethodBeat.o(37469)
    }
}
