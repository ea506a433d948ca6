/*
 * Dialog button handler that runs the supplied cancel function and then reports the click to
 * AutoTrackerHelper. It posts no container events.
 */
package com.ixrovio.live.liveroom.corecontainer

import android.content.Context
import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlin.jvm.functions.Function0

internal class OperateConfirmClickListener9(
    private val context: Context,
        private val container: XYZCoreContainer,
        private val cancelFunction: Function0<Unit>,
        private val showDialog: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(dialog, which), this, false, 3603, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37531)
        // Cancelling comes before tracking, so a throwing cancel function means the click goes
        // unreported.
        cancelFunction.invoke()
        AutoTrackerHelper.onDialogClick(dialog, which)
        AppMethodBeat.o(37531)
    }
}
