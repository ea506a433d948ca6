/*
 * Holds the observer objects for admin, room, connect and video-chat signals, none of which
 * overrides any member, together with the room service they belong to. releaseRoomPluginsIfActive
 * releases that service's call-timeout observer.
 */
package com.bx.phoenix.sona

import com.velvatra.sona.SonaRoomObserver
import com.velvatra.sona.plugin.observer.AdminPluginObserver
import com.velvatra.sona.plugin.observer.ConnectPluginObserver
import com.velvatra.sona.plugin.observer.VideoChatPluginObserver

class SonaPluginObserveManager(
    private val roomService: SonaRoomService
) {


    private val TAG = "phoenix_" + SonaPluginObserveManager::class.java.simpleName

    /**
     * 管理员信令观察者
     */
    val adminPluginObserver = object : AdminPluginObserver {

    }

    val sonaRoomObserver = object : SonaRoomObserver {

    }

    val connectPluginObserver = object : ConnectPluginObserver {

    }

    val videoChatPluginObserver = object : VideoChatPluginObserver {
    }

    fun releaseRoomPluginsIfActive() {
        // Returns early when the room config is not active, leaving the timeout observer
        // untouched.
        if (!roomService.roomConfig.isActive()) return
        roomService.callTimeoutObserver.release()

    }
}
