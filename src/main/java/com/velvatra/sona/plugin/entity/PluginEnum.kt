package com.velvatra.sona.plugin.entity

/**
 * The kinds of room plugins; each plugin interface names its kind with SonaPluginAnnotation, and
 * the room builds the plugin of that kind.
 */
enum class PluginEnum {
    ADMIN,
    CONNECT,
    APLAYER,
    VPLAYER,
    AMIX,
    AUDIO_KTV,
    AUDIO_MUSIC_PLAYER,
    AUDIO_PCM_PLAYER,
    TF_NOISE_SUPPRESSION,
    VIDEO,
    VIDEO_TYPE,
    VIDEO_PLAYER,
    VIDEO_CHAT,
    GAME,
    GAME_AUDIO,
    REWARD
}
