package com.velvatra.sona.plugin.observer

import com.velvatra.sona.component.connection.ConnectionMessage

/**
 * What the room's connection tells: its messages, its breaks and reconnects.
 */
interface ConnectPluginObserver : PluginObserver {
    override fun onChanged() {
    }

    fun onMessage(message: ConnectionMessage) {
    }

    fun onDisconnect() {
    }

    fun onReconnect() {
    }

    fun onError(code: Int) {
    }
}
