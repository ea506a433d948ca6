/*
 * Dialog click listener that runs action before dismissing the dialog and reporting the click;
 * action is lateinit, so it must be set before any click.
 */
package com.ixrovio.network

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

internal class ConsumeRestrictDismissListener : DialogInterface.OnClickListener {
    lateinit var action: () -> Unit

    @TrackerDataInstrumented
    override fun onClick(dialog: DialogInterface, which: Int) {
        AppMethodBeat.i(251)
        action()
        dialog.dismiss()
        AutoTrackerHelper.onDialogClick(dialog, which)
        AppMethodBeat.o(251)
    }
}
