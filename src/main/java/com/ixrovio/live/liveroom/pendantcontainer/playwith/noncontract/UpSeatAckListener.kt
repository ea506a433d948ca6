/*
 * A dialog button listener that only dismisses the dialog and reports the click to
 * AutoTrackerHelper. Its shared DISMISS_LISTENER is the acknowledge button of the busy-host alert
 * in UpSeatClickListener.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class UpSeatAckListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf(dialog, which), this, false, 5870, 0).isSupported) return
        else {
            AppMethodBeat.i(57824)
            dialog.dismiss()

            AutoTrackerHelper.onDialogClick(dialog, which)
            AppMethodBeat.o(57824)
        }

    }

    companion object {
        /**
         * It holds no state, so one instance can serve every dialog.
         */
        val DISMISS_LISTENER = UpSeatAckListener()
    }
}
