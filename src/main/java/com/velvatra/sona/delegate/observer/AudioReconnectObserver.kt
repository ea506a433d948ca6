/*
 * Forwards each onSuccess and onFailure to its private callback, with code and message unchanged.
 * While that callback is null, both results are dropped.
 */
package com.velvatra.sona.delegate.observer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.plugin.PluginCallback

internal class AudioReconnectObserver : PluginCallback {

    private var callback: PluginCallback? = null

    override fun onSuccess() {
        AppMethodBeat.i(49983);
        callback?.onSuccess()
        AppMethodBeat.o(49983);
    }

    override fun onFailure(code: Int, message: String?) {
        AppMethodBeat.i(49984);
        callback?.onFailure(code, message)
        AppMethodBeat.o(49984);
    }
}
