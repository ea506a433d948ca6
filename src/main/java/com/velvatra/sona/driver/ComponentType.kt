package com.velvatra.sona.driver

/**
 * The media components a room builds, each by its factory in ComponentProducer.
 */
enum class ComponentType {
    AUDIO,
    VIDEO,
    VIDEO_CHAT,
    GAME,
    GAME_AUDIO
}
