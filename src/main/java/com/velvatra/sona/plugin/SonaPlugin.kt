package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.observer.PluginObserver
import com.velvatra.sona.util.SonaLogger

/**
 * A room's plugin: it takes its config (C) and its observer (O), and is released with the room.
 */
interface SonaPlugin<C : PluginConfig?, O : PluginObserver?> {
    /** Gives the plugin its config; answers the plugin. */
    fun createPlugin(config: PluginConfig?): SonaPlugin<*, *>

    /** Sets the one observer of the plugin's events; null stops them. */
    fun setObserver(observer: PluginObserver?)

    fun release() {
    }

    fun log(log: String) = SonaLogger.logError(log)
}
