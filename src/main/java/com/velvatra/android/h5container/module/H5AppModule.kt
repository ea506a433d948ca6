/*
 * Process-wide registry holding one plugin per event name. Registering a name again replaces the
 * earlier plugin, and events with no plugin are silently dropped.
 */
package com.velvatra.android.h5container.module

import java.util.HashMap

object H5AppModule {
    private val eventPlugins = HashMap<String, EventPlugin>()

    fun dispatchEvent(event: String,payLoad:String) {
        eventPlugins[event]?.onEvent(payLoad)
    }

    fun registerEventPlugin(event: String, plugin: EventPlugin) {
        eventPlugins[event] = plugin
    }

    interface EventPlugin {
        fun onEvent(payLoad:String)
    }
}
