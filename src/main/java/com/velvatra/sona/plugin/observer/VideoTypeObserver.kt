package com.velvatra.sona.plugin.observer

/**
 * Observes the room's video type; it tells nothing beside the plugin's change.
 */
interface VideoTypeObserver : PluginObserver {
    override fun onChanged() {
    }
}
