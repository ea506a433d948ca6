/*
 * Adapts a ComponentCallback to an optional PluginCallback for starting a push; success passes
 * through, and a null plugin callback makes both calls do nothing.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.plugin.PluginCallback

public class PushStartCallback(private val pluginCallback: PluginCallback?) : ComponentCallback {

    override fun onSuccess() {
        pluginCallback?.onSuccess()
    }

    override fun onFailure(code: Int, message: String?) {
        // A fixed prefix is joined to the message, and a null message is appended as the text
        // "null".
        pluginCallback?.onFailure(code, "推流失败"+message)
    }

}
