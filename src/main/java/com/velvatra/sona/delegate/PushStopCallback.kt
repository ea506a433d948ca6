/*
 * Adapts a ComponentCallback to an optional PluginCallback for stopping a push, passing both
 * results through unchanged; a null plugin callback ignores them.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.plugin.PluginCallback

public class PushStopCallback(private val pluginCallback: PluginCallback?) : ComponentCallback {

    override fun onFailure(code: Int, message: String?) {
        pluginCallback?.onFailure(code, message)
    }

    override fun onSuccess() {
        pluginCallback?.onSuccess()
    }
}
