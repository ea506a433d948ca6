package com.velvatra.superplayer

/**
 * A player's state: idle, preparing a source, loading (stalled), playing, ended or failed.
 */
enum class PlayerStatus {
    IDLE,
    PREPARE,
    LOADING,
    PLAYING,
    END,
    ERROR
}
