/*
 * Keeps at most one live receiver for "VoiceReportUpdateNotify" through LocalBroadcastManager, so
 * only broadcasts sent inside this app process reach the callback. Calling register again replaces
 * the previous callback, and unregister tears it down.
 */
package com.bx.user.controler.edituserinfo

import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bx.soraka.trace.core.AppMethodBeat

object EditVoiceReportRegister {

    private var receiver: EditVoiceReportReceiver? = null

    fun register(context: Context, callback: () -> Unit) {
        AppMethodBeat.i(10123)
        // Dropping the old receiver first means repeated register calls never leave two callbacks
        // firing for one broadcast.
        receiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        receiver = EditVoiceReportReceiver(callback)
        val intentFilter = IntentFilter("VoiceReportUpdateNotify")
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver!!, intentFilter)
        AppMethodBeat.o(10123)
    }

    fun unregister(context: Context) {
        AppMethodBeat.i(10126)
        // If nothing is registered, unregister does nothing, so extra calls are harmless.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver!!)
            receiver = null
        }
        AppMethodBeat.o(10126)
    }

}
