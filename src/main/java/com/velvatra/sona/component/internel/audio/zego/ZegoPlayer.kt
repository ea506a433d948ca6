/*
 * Wraps one Zego media player as a room audio player. It tracks its own PLAY/PAUSE/IDLE status and
 * last seek position, and passes the engine's start, stop, end and error events to the callback
 * set by setCallback.
 */
package com.velvatra.sona.component.internel.audio.zego

import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.component.audio.IAudioPlayerCallback
import com.zego.zegoavkit2.ZegoMediaPlayer

/**
 * One of the room's audio players, over a Zego media player: it keeps its file, volume and
 * position and tells its callback as it starts, pauses and stops.
 */
class ZegoPlayer(index: IAudioPlayer.Index, private val capture: ZGVideoCaptureForMediaPlayer?) : IAudioPlayer {
    private val player = ZegoMediaPlayer()
    private var callback: IAudioPlayerCallback? = null
    private var status = IAudioPlayer.Status.IDLE
    private var position = 0L

    init {
        player.init(0, index.ordinal)
        player.setEventWithIndexCallback(object : SimpleZegoMediaPlayerWithIndexCallback() {
            override fun onPlayStart(index: Int) {
                callback?.onStart()
            }

            override fun onPlayStop(index: Int) {
                callback?.onStop()
            }

            override fun onPlayEnd(index: Int) {
                // End and error put the status back to IDLE, so a later pause does nothing until
                // play runs again.
                status = IAudioPlayer.Status.IDLE
                callback?.onComplete()
            }

            override fun onPlayError(errorCode: Int, index: Int) {
                status = IAudioPlayer.Status.IDLE
                callback?.onError(errorCode)
            }
        })
    }

    override fun play(url: String, pattern: IAudioPlayer.PlayPattern) {
        // The position counts only seeks: play resets it to 0, and getPosition returns the last
        // seek rather than the engine's playback position.
        position = 0L
        status = IAudioPlayer.Status.PLAY
        player.start(url, 0L)
    }

    override fun pause() {
        if (status == IAudioPlayer.Status.PLAY) {
            player.pause()
            status = IAudioPlayer.Status.PAUSE
            // onPause is raised here, not by the engine's events, and only when a playing player
            // was actually paused.
            callback?.onPause()
        }
    }

    override fun seek(position: Long) {
        this.position = position
        player.seekTo(position)
    }

    override fun setVolume(volume: Int) {
        player.setVolume(volume)
    }

    override fun getPosition(): Long = position

    override fun setCallback(callback: IAudioPlayerCallback?) {
        this.callback = callback
    }

    fun release() {
        status = IAudioPlayer.Status.IDLE
        player.uninit()
    }
}
