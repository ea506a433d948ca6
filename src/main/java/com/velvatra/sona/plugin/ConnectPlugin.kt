package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.internal.ConnectMessage
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.ConnectConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.ConnectPluginObserver

/**
 * The room's message channel: sends a message to the room and tells the observer what arrives.
 */
@SonaPluginAnnotation(PluginEnum.CONNECT)
interface ConnectPlugin : SonaPlugin<ConnectConfig, ConnectPluginObserver> {
    /** needToSave other than 0 asks the server to keep the message in the room's history. */
    fun sendMessage(message: ConnectMessage, needToSave: Int, callback: PluginCallback?)
}
