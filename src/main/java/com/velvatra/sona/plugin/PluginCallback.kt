package com.velvatra.sona.plugin

/**
 * The result of a plugin's request.
 */
interface PluginCallback {
    fun onSuccess()

    fun onFailure(code: Int, message: String?)
}
