/*
 * Relays in-process broadcasts whose action is "VoiceReportUpdateNotify" to a no-argument
 * callback; any other action or a null intent is ignored.
 */
package com.bx.user.controler.edituserinfo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bx.soraka.trace.core.AppMethodBeat

class EditVoiceReportReceiver(private val callback: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        AppMethodBeat.i(10111)
        if (intent?.action == "VoiceReportUpdateNotify") {
            callback.invoke()
        }
        AppMethodBeat.o(10111)
    }

    companion object
}
