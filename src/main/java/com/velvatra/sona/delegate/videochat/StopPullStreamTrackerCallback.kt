/*
 * Relays a component's result to an optional plugin callback. On success it first clears the muted
 * flag on the room's VideoChatDataTracker, taken from the plugin's room driver. A failure leaves
 * the tracker unchanged.
 */
package com.velvatra.sona.delegate.videochat

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.delegate.internal.VideoChatDataTracker
import com.velvatra.sona.plugin.PluginCallback

class StopPullStreamTrackerCallback : ComponentCallback {
    var callback: PluginCallback? = null
    /**
     * This must be assigned before onSuccess runs, or reading the lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var plugin: VideoChatPluginImpl

    override fun onSuccess() {
        AppMethodBeat.i(50104);
        plugin.roomDriver.acquire(VideoChatDataTracker::class.java)?.let {
            it.muted = false
        }
        callback?.onSuccess()
        AppMethodBeat.o(50104);
    }

    override fun onFailure(code: Int, msg: String?) {
        AppMethodBeat.i(50105);
        callback?.onFailure(code, msg)
        AppMethodBeat.o(50105);
    }
}
