/*
 * Contract for an audio-only session: bind a player with setPlayer, start it behind a focus
 * request, then stop or release it.
 */
package com.bx.media.session

import android.slkmedia.mediaplayer.AudioPlayer

interface IAudioSessionDelegate {
    /**
     * 停止播放
     */
    fun stop(abandonFocus: Boolean)

    /**
     * 开始播放器（开始焦点申请）
     */
    fun startPlayback(
        isPrepare: Boolean,
        isShowSuspendAlert: Boolean,
        callback: ((result: Boolean) -> Boolean?)?
    )

    fun setPlayer(audioPlayer: AudioPlayer?)

    fun onRelease()
}
