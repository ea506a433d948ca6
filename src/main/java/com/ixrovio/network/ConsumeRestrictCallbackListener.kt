/*
 * Dialog click listener: on a CONTINUE button it passes the consumption's riskTraceId to callback,
 * then dismisses the dialog and reports the click.
 */
package com.ixrovio.network

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

internal class ConsumeRestrictCallbackListener : DialogInterface.OnClickListener {
    var buttonInfo: ButtonInfo? = null
    lateinit var consumption: LimitingConsumption
    lateinit var callback: (String) -> Unit

    @TrackerDataInstrumented
    override fun onClick(dialog: DialogInterface, which: Int) {
        AppMethodBeat.i(252)
        // consumption and callback are read only here, so they must be assigned before a CONTINUE
        // click; a null riskTraceId is sent as an empty string.
        if ("CONTINUE" == buttonInfo?.schemeType) {
            callback(consumption.riskTraceId ?: "")
        }
        dialog.dismiss()
        AutoTrackerHelper.onDialogClick(dialog, which)
        AppMethodBeat.o(252)
    }
}
