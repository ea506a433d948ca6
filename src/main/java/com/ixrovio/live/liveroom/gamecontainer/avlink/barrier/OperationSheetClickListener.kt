/*
 * A stateless singleton click listener that passes each dialog button click, with its dialog and
 * index, to the auto-tracker.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import android.content.DialogInterface
import com.velvatra.tracker.autopoint.AutoTrackerHelper

object OperationSheetClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        AutoTrackerHelper.onDialogClick(dialog, which)
    }

}
