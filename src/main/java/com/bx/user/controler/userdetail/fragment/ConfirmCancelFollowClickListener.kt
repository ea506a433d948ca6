/*
 * Shared dialog button handler that dismisses the dialog whichever button was pressed, then
 * reports the click to the auto tracker.
 */
package com.bx.user.controler.userdetail.fragment

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * [UserDetailV2Fragment]
 */
object ConfirmCancelFollowClickListener : DialogInterface.OnClickListener {
    @TrackerDataInstrumented
    override fun onClick(dialog: DialogInterface?, which: Int) {
        AppMethodBeat.i(14475)
        // A null dialog skips dismissal but is still passed to the tracker.
        dialog?.dismiss()
        AutoTrackerHelper.onDialogClick(dialog, which)
        AppMethodBeat.o(14475)
    }
}
