package com.velvatra.sona.component.audio

/**
 * The room's player of licensed music, mixed into the user's stream.
 */
interface IAudioMusicPlayer {
    enum class Status {
        IDLE,
        PLAY,
        PAUSE
    }

    fun setCallback(callback: IAudioMusicPlayerCallback?)

    fun release()
}
