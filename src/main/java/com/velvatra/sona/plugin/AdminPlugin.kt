package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.internal.OnlineUserNumberCallback
import com.velvatra.sona.plugin.observer.AdminPluginObserver

/**
 * The room's administration: who is online, and the admin messages (room closed, kick).
 */
@SonaPluginAnnotation(PluginEnum.ADMIN)
interface AdminPlugin : SonaPlugin<PluginConfig, AdminPluginObserver> {
    fun queryOnlineUserNumber(callback: OnlineUserNumberCallback)
}
