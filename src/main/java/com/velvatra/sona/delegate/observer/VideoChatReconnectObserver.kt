/*
 * Relays onSuccess and onFailure to the private callback field, keeping code and message as
 * received. While that field is null, neither result goes anywhere.
 */
package com.velvatra.sona.delegate.observer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.plugin.PluginCallback

internal class VideoChatReconnectObserver : PluginCallback {

    private var callback: PluginCallback? = null

    override fun onSuccess() {
        AppMethodBeat.i(50005);
        callback?.onSuccess()
        AppMethodBeat.o(50005);
    }

    override fun onFailure(code: Int, message: String?) {
        AppMethodBeat.i(50007);
        callback?.onFailure(code, message)
        AppMethodBeat.o(50007);
    }
}
