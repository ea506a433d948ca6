/*
 * Dialog button handler that runs the supplied cancel function and then reports the click to
 * AutoTrackerHelper with the dialog and button index. It posts nothing to the container before
 * doing so.
 */
package com.ixrovio.live.liveroom.corecontainer

import android.content.Context
import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlin.jvm.functions.Function0

internal class OperateConfirmClickListener1(
    private val context: Context,
        private val container: XYZCoreContainer,
        private val cancelFunction: Function0<Unit>,
        private val isShowResidueTimeDialog: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(dialog, which), this, false, 3594, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36928)
        // The cancel function runs first. If it throws, the click is never passed to the tracker.
        cancelFunction.invoke()
        AutoTrackerHelper.onDialogClick(dialog, which)
        AppMethodBeat.o(36928)
    }
}
