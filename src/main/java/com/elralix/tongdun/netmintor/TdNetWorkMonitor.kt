/*
 * Tracks connectivity changes and passes the current network type to registered listeners. A
 * broadcast receiver compares its last known connected flag with the live state. Only when the two
 * differ does it call notifyNetChanged, which reads the network type from the environment context
 * and hands it to each listener in the set. The monitor itself is a lazily created singleton,
 * guarded by a lock and held privately in the companion object.
 */
package com.elralix.tongdun.netmintor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.NetworkUtils

/**
 * 监听网络变化，触发网络状态变化接口
 */
class TdNetWorkMonitor private constructor() {
    /**
     * A hash set, so adding the same listener twice still produces only one notification per
     * change.
     */
    private val callbacks = hashSetOf<TdNetChangeCallback>()

    fun notifyNetChanged() {
        // When the patch dispatcher reports the call as supported, the whole body is skipped and
        // no listener is notified.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10161, 1).isSupported) return
        AppMethodBeat.i(3375)
        callbacks.forEach {
            // The network type is read again for every listener, not once before the loop.
            it.onNetChanged(NetworkUtils.getNetworkType(EnvironmentService.getInstance().context))
        }
        AppMethodBeat.o(3375)
    }

    private inner class NetworkReceiver : BroadcastReceiver() {
        /**
         * Starts as false, so the first broadcast that arrives while connected counts as a change
         * and notifies listeners.
         */
        private var connected = false

        override fun onReceive(context: Context, intent: Intent) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(context, intent), this, false, 10160, 0).isSupported) return
            AppMethodBeat.i(3362)
            val isConnected = connected
            if (isConnected != NetworkUtils.isConnected(EnvironmentService.getInstance().context)) {
                notifyNetChanged()
                // Connectivity is queried again after the listeners are notified rather than
                // reusing the compared value, so the stored flag holds the state at the moment of
                // storing.
                connected = NetworkUtils.isConnected(EnvironmentService.getInstance().context)
            }
            AppMethodBeat.o(3362)
        }
    }

    companion object {
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(3347)
            TdNetWorkMonitor().apply { AppMethodBeat.o(3347) }
        }
    }
}
