/*
 * Cancel-button handler for the close-window prompt that works on a GameStatus. Like the non-game
 * cancel, it only runs onCancel and reports the click, and it changes no link or player state.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class CloseWindowGameCancelListener internal constructor(
        private val tag: String,
        private val status: GameStatus,
        private val helper: FloatWindowHelper,
        private val onConfirm: () -> Unit,
        private val onCancel: () -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        // A supported dispatch result ends the method before onCancel runs.
        if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 3413, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30862)
        onCancel()
        AutoTrackerHelper.onDialogClick(di, i)
        AppMethodBeat.o(30862)
    }
}
