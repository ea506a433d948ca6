package com.velvatra.sona.component.internel.audio

/**
 * How the room's audio is heard: each speaker's stream (MULTI), or one stream the server mixes
 * (MIX, MIX_BX).
 */
enum class AudioSession {
    MULTI,
    MIX,
    MIX_BX
}
