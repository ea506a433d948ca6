/*
 * Adapts component render results to a PluginCallback: onRendered becomes onSuccess, onFail passes
 * the code and message through unchanged, and a null callback makes both do nothing.
 */
package com.velvatra.sona.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.plugin.PluginCallback

internal class RenderGameCallback(private val callback: PluginCallback?) : ComponentCallback {


    override fun onFail(errCode: Int, errMsg: String?) {
        AppMethodBeat.i(49628);
        this.callback?.let { it.onFail(errCode, errMsg) }
        AppMethodBeat.o(49628);
    }


    override fun onRendered() {
        AppMethodBeat.i(49629);
        this.callback?.let { it.onSuccess() }
        AppMethodBeat.o(49629);
    }
}
