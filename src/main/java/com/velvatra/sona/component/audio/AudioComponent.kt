/*
 * Declares the audio operations that an implementation supplies on top of SonaComponent's
 * provider, dispatch and assembling. It holds no state of its own. Most operations report through
 * a ComponentCallback, which is nullable in some signatures and required in others. The getters of
 * players and streams may return null.
 */
package com.velvatra.sona.component.audio

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.plugin.config.AudioConfig

/**
 * The room's audio: the user's published stream (the mic), the streams it plays, the speaker, and
 * its players.
 */
abstract class AudioComponent : SonaComponent() {
    /**
     * The boolean is this call's only report, since it takes no callback.
     */
    abstract fun initEngine(): Boolean

    abstract fun pushStream(streamId: String, callback: ComponentCallback?)

    abstract fun stopPushStream(callback: ComponentCallback)

    abstract fun pullStream(streamId: String, callback: ComponentCallback?)

    abstract fun stopPullStream(streamId: String, callback: ComponentCallback?)

    abstract fun pullStream(callback: ComponentCallback)

    abstract fun stopPullStream(callback: ComponentCallback)

    abstract fun switchMic(enable: Boolean, callback: ComponentCallback)

    abstract fun switchHandsfree(isHandsfree: Boolean, callback: ComponentCallback)

    /**
     * This acts on a single stream, chosen by its id.
     */
    abstract fun silent(streamId: String, silent: Boolean, callback: ComponentCallback?)

    abstract fun switchListen(listen: Boolean, callback: ComponentCallback?)

    abstract fun getAudioPlayer(): IAudioPlayer?

    abstract fun compareAndGet(index: IAudioPlayer.Index): IAudioPlayer?

    abstract fun currentStream(): List<AudioStream>?

    abstract fun getAudioKTV(): IAudioKTV?

    abstract fun getAudioPCMPlayer(): IAudioPCMPlayer?

    abstract fun getAudioMusicPlayer(): IAudioMusicPlayer?

    abstract fun sendMediaSideInfo(sideInfo: AudioConfig.MediaSideInfo)
}
