package com.velvatra.sona.plugin.observer

/**
 * What observes a plugin. Its one call tells that the plugin's state changed; each plugin's own
 * observer adds the events that it tells.
 */
fun interface PluginObserver {
    fun onChanged()
}
