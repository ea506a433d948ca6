/*
 * Turns a dialog button click into a caller-supplied action followed by an auto-tracker click
 * report. When the patch dispatcher takes over the click, neither of the two runs.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class RewardErrorDialogClickListener(private val errorCode: Int, private val callback: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 5147, 0).isSupported) {
            return
        }
        AppMethodBeat.i(55027)
        callback()
        AutoTrackerHelper.onDialogClick(dialog, which)
        AppMethodBeat.o(55027)
    }
}
