package com.velvatra.sona.component.audio

/**
 * The room's player of a PCM file, whose frames the room hears and hands on.
 */
interface IAudioPCMPlayer {
    fun startPlay(filePath: String)

    fun stopPlay()

    fun release()

    fun setVolume(volume: Int)
}
