package com.velvatra.sona.data

/**
 * What a live push sends: the camera's video, audio only, or the screen.
 */
enum class StreamTypeEnum {
    VIDEO,
    AUDIO,
    SCREEN
}
