package com.velvatra.sonalive.data

/**
 * What a push sends, as the link's media type: the camera's video, audio only, or the screen (the
 * screen push manager's default, 3).
 */
enum class PushType(val type: Int) {
    VIDEO(1),
    AUDIO(2),
    SCREEN(3)
}
