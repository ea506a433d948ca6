/*
 * Wraps the PluginCallback given at construction and forwards each onSuccess and onFailure to it,
 * passing code and message unchanged. A null callback turns both into no-ops.
 */
package com.velvatra.sona.delegate.observer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.plugin.PluginCallback

internal class ConnectReconnectObserver(private var callback: PluginCallback?) : PluginCallback {

    override fun onSuccess() {
        AppMethodBeat.i(50000);
        callback?.onSuccess()
        AppMethodBeat.o(50000);
    }

    override fun onFailure(code: Int, message: String?) {
        AppMethodBeat.i(50001);
        callback?.onFailure(code, message)
        AppMethodBeat.o(50001);
    }
}
