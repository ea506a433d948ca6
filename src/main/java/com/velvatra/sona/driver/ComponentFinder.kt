package com.velvatra.sona.driver

import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.video.VideoComponent
import com.velvatra.sona.component.video.VideoPlayerComponent
import com.velvatra.sona.component.videochat.VideoChatComponent

/**
 * Finds the implementation of a kind of component. The implementations live in the media modules
 * built beside this one (audio here, live push in sonalive, the player in sonavideoplayer), so
 * they are named and made by reflection; a kind whose module isn't there gives null.
 */
object ComponentFinder {
    private val implementations = hashMapOf<Class<*>, String>(
        AudioComponent::class.java to "com.velvatra.sona.component.internel.audio.AudioComponentImpl",
        VideoChatComponent::class.java to "com.velvatra.sona.component.internel.sonavideochat.SonaVideoChatComponent",
        VideoComponent::class.java to "com.velvatra.sonalive.SonaVideoComponent",
        VideoPlayerComponent::class.java to "com.velvatra.sonavideoplayer.SonaVideoPlayerComponent"
    )

    @JvmStatic
    fun <T : SonaComponent> find(type: Class<T>): T? {
        val name = implementations[type] ?: return null
        return try {
            type.cast(Class.forName(name).getDeclaredConstructor().newInstance())
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}
