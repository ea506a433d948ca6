package com.velvatra.sona.plugin

/**
 * The result of a plugin's request; a callback that needn't hear one of them leaves it empty.
 */
interface PluginCallback {
    fun onSuccess() {
    }

    fun onFailure(code: Int, message: String?) {
    }
}
