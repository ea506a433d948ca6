package com.ixrovio.live.liveroom.corecontainer

import android.content.Context
import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlin.jvm.functions.Function0

/**
 * Dialog button handler that posts VideoMuteEvent(false) and then DownSeatEvent(0) to the
 * container. It then runs the cancel function and passes the click to AutoTrackerHelper. The steps
 * are the same as the second handler's, but this class is public.
 */
public class OperateConfirmClickListener4(
    private val context: Context,
        private val container: XYZCoreContainer,
        private val cancelFunction: Function0<Unit>,
        private val showDialog: Boolean
) : DialogInterface.OnClickListener {
    public override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(dialog, which), this, false, 3598, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37285)
        container.postEvent(LiveEvent.VideoMuteEvent(false))
        container.postEvent(LiveEvent.DownSeatEvent(0))
        // Both events are already posted when the cancel function runs. If the cancel function
        // throws, the tracker call is skipped.
        cancelFunction.invoke()
        AutoTrackerHelper.onDialogClick(dialog, which)
        AppMethodBeat.o(37285)
    }
}
