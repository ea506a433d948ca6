package com.velvatra.sona.component.internel.audio

/**
 * The streams a room's audio keeps: the user's own (LOCAL), the others' (REMOTE), those added or
 * removed in an update (AREMOTE, DREMOTE), and the mixed stream (MIX).
 */
enum class SteamType {
    LOCAL,
    REMOTE,
    AREMOTE,
    DREMOTE,
    MIX
}
