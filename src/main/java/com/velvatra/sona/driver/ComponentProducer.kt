/*
 * Maps each component type to its factory. produce answers null for a type with no factory here,
 * such as GAME and GAME_AUDIO, or when the factory itself answers null.
 */
package com.velvatra.sona.driver

import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.driver.factory.AudioFactory
import com.velvatra.sona.driver.factory.VideoChatFactory
import com.velvatra.sona.driver.factory.VideoFactory

/**
 * Builds a room's component of a type through that type's factory.
 */
object ComponentProducer {
    interface ComponentFactory {
        fun produce(roomDriver: RoomDriver): SonaComponent?
    }

    private val factories = hashMapOf<ComponentType, ComponentFactory>(
        ComponentType.AUDIO to AudioFactory(),
        ComponentType.VIDEO to VideoFactory(),
        ComponentType.VIDEO_CHAT to VideoChatFactory()
    )

    fun produce(type: ComponentType, roomDriver: RoomDriver): SonaComponent? =
        factories[type]?.produce(roomDriver)
}
