package com.velvatra.sona.plugin.observer

import com.velvatra.sona.plugin.entity.PluginEntity

/**
 * What the room's admin messages tell: the room closed, a user kicked out.
 */
interface AdminPluginObserver : PluginObserver {
    override fun onChanged() {
    }

    fun onRoomClosed(roomId: String?) {
    }

    fun onUserKicked(entity: PluginEntity) {
    }
}
