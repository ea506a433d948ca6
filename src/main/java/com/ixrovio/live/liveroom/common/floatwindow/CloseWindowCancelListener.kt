/*
 * Dialog button handler for the cancel choice of a close-window prompt: it runs the onCancel
 * callback and reports the click to AutoTrackerHelper, and leaves the player, mic and window state
 * untouched.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class CloseWindowCancelListener internal constructor(
        private val tag: String,
        private val info: NonContractMyInfo,
        private val helper: FloatWindowHelper,
        private val onConfirm: () -> Unit,
        private val onCancel: () -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        // When PatchDispatcher reports the call as supported, the method returns at once, so
        // neither onCancel nor the click report runs.
        if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 3411, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30828)
        onCancel()
        AutoTrackerHelper.onDialogClick(di, i)
        AppMethodBeat.o(30828)
    }
}
