package com.velvatra.sona.component.audio

/**
 * The room's player of an audio file (music, effects), beside the room's streams.
 */
interface IAudioPlayer {
    enum class Status {
        IDLE,
        PLAY,
        PAUSE
    }

    /** Where the played file is: on the device or behind a URL. */
    enum class PlayPattern {
        LOCAL,
        REMOTE
    }

    /** Which of the room's players. */
    enum class Index {
        NONE,
        ONE,
        TWO
    }

    fun play(url: String, pattern: PlayPattern)

    fun pause()

    fun seek(position: Long)

    fun setVolume(volume: Int)

    fun getPosition(): Long

    fun setCallback(callback: IAudioPlayerCallback?)
}
