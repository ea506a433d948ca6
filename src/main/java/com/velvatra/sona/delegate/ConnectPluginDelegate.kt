/*
 * Sends the app's messages into the room and relays the room connection's events to an observer.
 * sendMessage checks the room id and whether the room is active, then hands the message to the
 * presenter. The presenter builds the message and sends it through the lambda below, which answers
 * 0 on success. onMessage maps four connection messages to observer calls, each posted to the main
 * thread.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.plugin.internal.ConnectMessage
import com.velvatra.sona.delegate.helper.ConnectPresenter
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.ConnectPlugin
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.ConnectConfig
import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.ConnectPluginObserver
import com.velvatra.sona.plugin.observer.PluginObserver

/**
 * The room's message channel for the app: messages go out through the room's connection (the
 * presenter builds them and uploads their files), and what the connection tells reaches the
 * observer on the main thread.
 */
class ConnectPluginDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(), ConnectPlugin {
    private var observer: PluginObserver? = null

    /**
     * The connection is looked up at each send, so a connection set or dropped later is seen. With
     * none, the send fails with 50001.
     */
    private val presenter = ConnectPresenter(roomDriver, this) { info, callback ->
        val connection = roomDriver.getConnection()
        if (connection == null) {
            callback(50001, "房间状态不对")
        } else {
            connection.sendMessage(info, object : ComponentCallback {
                override fun onSuccess() {
                    callback(0, null)
                }

                override fun onFailure(code: Int, msg: String?) {
                    callback(code, msg)
                }
            })
        }
    }

    override fun createPlugin(config: PluginConfig?): SonaPlugin<*, *> {
        (config as? ConnectConfig)?.let { roomDriver.provide(it) }
        return this
    }

    override fun setObserver(observer: PluginObserver?) {
        this.observer = observer
    }

    override fun sendMessage(message: ConnectMessage, needToSave: Int, callback: PluginCallback?) {
        val roomId = roomDriver.acquire(SonaRoomData::class.java)?.roomId
        // A room id that is null or empty, or a room that is not active, fails at once with 50001,
        // and the presenter is never reached.
        if (roomId.isNullOrEmpty() || !roomDriver.isActive()) {
            callback?.onFailure(50001, "房间状态不对")
            return
        }
        presenter.dispatchMessage(message, needToSave, roomId, callback)
    }

    override fun onMessage(component: ComponentMessage?, content: Any?) {
        // The observer is read once per message. If it is unset or is not a ConnectPluginObserver,
        // every connection event is dropped.
        val observer = observer as? ConnectPluginObserver ?: return
        when (component) {
            // Content that is not a ConnectionMessage is dropped.
            ComponentMessage.CONNECT_REV_MESSAGE -> (content as? ConnectionMessage)?.let {
                roomDriver.post(Runnable { observer.onMessage(it) })
            }
            ComponentMessage.CONNECT_DISCONNECT -> roomDriver.post(Runnable { observer.onDisconnect() })
            ComponentMessage.CONNECT_RECONNECT -> roomDriver.post(Runnable { observer.onReconnect() })
            // The error code is the content when it is an Int, else 0.
            ComponentMessage.CONNECT_ERROR -> roomDriver.post(Runnable { observer.onError(content as? Int ?: 0) })
            else -> {
            }
        }
    }

    override fun getPluginType(): PluginEnum = PluginEnum.CONNECT

    override fun release() {
        // With the observer cleared, later connection events are dropped.
        observer = null
        clear()
    }
}
