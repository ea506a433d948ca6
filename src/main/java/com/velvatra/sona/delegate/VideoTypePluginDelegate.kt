/*
 * Registers a VideoTypeConfig with the room driver and reports the VIDEO_TYPE plugin type. It
 * keeps no observer and ignores every component message. createPlugin returns this same delegate,
 * and a null config or one of any other type is not passed on.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.observer.PluginObserver
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.VideoTypePlugin
import com.velvatra.sona.plugin.config.VideoTypeConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.VideoTypeObserver

public class VideoTypePluginDelegate(roomDriver: RoomDriver) : SonaPluginDelegate(), VideoTypePlugin, VideoTypeObserver {

    private val roomDriver: RoomDriver = roomDriver

    override fun getPluginType(): PluginEnum {
        return PluginEnum.VIDEO_TYPE
    }

    override fun createPlugin(config: PluginConfig?): SonaPlugin<*, *> {
        (config as? VideoTypeConfig)?.let { roomDriver.provide(it) }
        return this;
    }

    /**
     * The observer is discarded, so nothing is ever notified through this delegate.
     */
    override fun setObserver(observer: PluginObserver?) {

    }

    override fun onMessage(message: ComponentMessage?, value: Any?) {
    }

}
