/*
 * Shows the same dismiss-and-track behaviour as UpSeatAckListener and serves as the cancel button
 * of the end-play confirmation in UpSeatClickListener. When PatchDispatcher takes the call, the
 * dialog is left open.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class UpSeatCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf(dialog, which), this, false, 5869, 0).isSupported) return
        else {
            AppMethodBeat.i(57822)
            dialog.dismiss()

            AutoTrackerHelper.onDialogClick(dialog, which)
            AppMethodBeat.o(57822)
        }

    }

    companion object {
        /**
         * It is stateless, so a single shared instance is reused.
         */
        val DISMISS_LISTENER = UpSeatCancelListener()
    }
}
