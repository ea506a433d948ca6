/*
 * Chooses which video component a room receives from the room's VideoTypeConfig. Audiences get a
 * VideoPlayerComponent and everyone else gets a VideoComponent, and either one is wired to the
 * RoomDriver as dispatcher and provider.
 */
package com.velvatra.sona.driver.factory

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.pattern.IProvider
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.video.VideoComponent
import com.velvatra.sona.component.video.VideoPlayerComponent
import com.velvatra.sona.driver.ComponentFinder
import com.velvatra.sona.driver.ComponentProducer
import com.velvatra.sona.driver.MessageDispatcher
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.config.VideoTypeConfig

/**
 * Describe: 构造器返回
 *
 */
class VideoFactory : ComponentProducer.ComponentFactory {
    override fun produce(roomDriver: RoomDriver): SonaComponent? {
        AppMethodBeat.i(50335)
        // If acquire yields null because no VideoTypeConfig is available, produce returns null
        // without any component lookup.
        val videoTypeConfig = roomDriver.getConfigProvider().acquire(VideoTypeConfig::class.java)
        val produce: SonaComponent? = if (videoTypeConfig != null) {
            // With isAudience true the player component is looked up; with false, VideoComponent
            // is. A failed lookup in either branch also returns null.
            if (videoTypeConfig.isAudience) {
                ComponentFinder.find(VideoPlayerComponent::class.java)?.apply {
                    setMessageDispatcher(roomDriver as MessageDispatcher)
                    setProvider(roomDriver as IProvider)
                }
            } else {
                ComponentFinder.find(VideoComponent::class.java)?.apply {
                    setMessageDispatcher(roomDriver as MessageDispatcher)
                    setProvider(roomDriver as IProvider)
                }
            }
        } else null
        AppMethodBeat.o(50335)
        return produce
    }
}
