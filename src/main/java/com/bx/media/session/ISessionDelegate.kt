/*
 * Contract through which callers drive a video view: start, pause, start with a focus-result
 * callback, stop, loop and release, once setPlayView has bound the view.
 */
package com.bx.media.session

import android.slkmedia.mediaplayer.VideoViewInterface

interface ISessionDelegate {
    /**
     * 开始播放
     */
    fun start()

    /**
     * 暂停播放
     */
    fun pause()

    /**
     * 开始播放器（开始焦点申请）
     * @param isShowSuspendAlert 接口里只给出是否成功的结果，如果该参数为true，失败时SDK会toast挂起失败反馈
     * @param callback 焦点结果
     */
    fun startWithFocus(isShowSuspendAlert: Boolean, callback: ((result: Boolean) -> Boolean?)?)

    /**
     * 停止播放
     */
    fun stop(blackDisplay: Boolean)

    fun setLooping(isLoop: Boolean)

    fun setPlayView(playView: VideoViewInterface?)

    fun onRelease()
}
