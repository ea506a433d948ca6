/*
 * Passes a component's success or failure straight to an optional plugin callback, keeping the
 * code and message. A null callback drops both results, and each handler is wrapped in paired
 * AppMethodBeat calls.
 */
package com.velvatra.sona.delegate.videochat

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.plugin.PluginCallback

class StartPullStreamCallback : ComponentCallback {
    var callback: PluginCallback? = null
    override fun onSuccess() {
        AppMethodBeat.i(50096);
        callback?.onSuccess()
        AppMethodBeat.o(50096);
    }

    override fun onFailure(code: Int, msg: String?) {
        AppMethodBeat.i(50097);
        callback?.onFailure(code, msg)
        AppMethodBeat.o(50097);
    }
}
