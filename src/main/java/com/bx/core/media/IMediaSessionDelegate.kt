/*
 * Contract for driving a MediaPlayer together with audio focus: attach, play, pause and release.
 */
package com.bx.core.media

import android.media.MediaPlayer

interface IMediaSessionDelegate {
    /**
     * 暂停
     */
    fun pause()

    /**
     * 播放
     */
    fun play(isShowSuspendAlert: Boolean, callback: ((Boolean)->Boolean)?)

    /**
     * 设置播放器
     */
    fun setPlayer(playView: MediaPlayer?)

    /**
     * 释放接口
     */
    fun onRelease()

}
