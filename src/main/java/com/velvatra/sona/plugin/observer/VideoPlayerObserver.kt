package com.velvatra.sona.plugin.observer

import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.data.entity.UserVolume

/**
 * What the room's video player tells: the room's video and game messages and the speakers'
 * volumes.
 */
interface VideoPlayerObserver : PluginObserver {
    override fun onChanged() {
    }

    fun onConnectionMessage(msg: ConnectionMessage) {
        onChanged()
    }

    fun onUserVolume(userVolumes: java.util.ArrayList<UserVolume>) {
        onChanged()
    }
}
