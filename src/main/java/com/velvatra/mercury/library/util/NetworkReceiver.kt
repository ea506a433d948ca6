/*
 * Runs registered callbacks whenever a connectivity-change broadcast arrives and the active
 * network then reports connected. One lazily created receiver instance is shared by all callers,
 * and callbacks sit in a companion-level concurrent map keyed by string, so every registration is
 * global. startListening registers that instance with a Context for CONNECTIVITY_ACTION;
 * stopListening unregisters it, so it should only follow a matching start on the same context,
 * because Android throws when unregistering a receiver that is not registered.
 */
package com.velvatra.mercury.library.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.bx.soraka.trace.core.AppMethodBeat
import java.util.concurrent.ConcurrentHashMap

class NetworkReceiver : BroadcastReceiver() {

    companion object {

        private val networkReceiverLazy = lazy { NetworkReceiver() }

        private val listeners = ConcurrentHashMap<String, () -> Unit>()

        fun getInstance(): NetworkReceiver {
            AppMethodBeat.i(31745);
            var networkReceiver = networkReceiverLazy.value
            AppMethodBeat.o(31745);
            return networkReceiver
        }

        fun addListener(key: String, listener: () -> Unit) {
            AppMethodBeat.i(31747);
            // The first listener stored under a key is kept; adding another with the same key is
            // ignored rather than replacing it.
            if (!listeners.containsKey(key)) {
                listeners[key] = listener
            }
            AppMethodBeat.o(31747);
        }

        fun removeListener(key: String) {
            AppMethodBeat.i(31748);
            if (listeners.containsKey(key)) {
                listeners.remove(key)
            }
            AppMethodBeat.o(31748);
        }

        @Synchronized
        fun startListening(context: Context) {
            AppMethodBeat.i(31750);
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(getInstance(), filter)
            AppMethodBeat.o(31750);
        }

        fun stopListening(context: Context) {
            AppMethodBeat.i(31752);
            context.unregisterReceiver(getInstance())
            AppMethodBeat.o(31752);
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        AppMethodBeat.i(31758);
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            val isConnected = activeNetwork != null && activeNetwork.isConnected
            // Callbacks fire only when the network is connected, not when it is lost, and they run
            // on the thread that delivers the broadcast.
            if (isConnected) {
                listeners.forEach {
                    it.value.invoke()
                }
            }
        }
        AppMethodBeat.o(31758);
    }
}
