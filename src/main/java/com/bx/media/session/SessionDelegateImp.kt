/*
 * Wraps a VideoViewInterface with audio-focus handling. pause stops the view and remembers its
 * position when AudioHelper.resumeAllSessions reports true. The next successful focus request then
 * prepares the view again from that position instead of simply starting it. With focus enabled,
 * resume runs only inside AudioHelper's callback. The boolean flags choose which focus steps run,
 * and setPlayView must come first for any call to reach a view.
 */
package com.bx.media.session

import android.slkmedia.mediaplayer.VideoViewInterface
import com.bx.media.AudioHelper
import com.bx.media.MediaUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.ActionType

/**
 * 业务层由此Delegate和播放视图打交道，SessionDelegate可直接处理暂停恢复、Focus等状态，
 * 也可拓展加入其他有关逻辑。
 */
open class SessionDelegateImp : ISessionDelegate {
    private var videoView: VideoViewInterface? = null
    private var looping = false
    /**
     * Set by pause from resumeAllSessions and cleared only by resume. While it is true, resume
     * prepares again at pausePosition, and a focus failure seeks back to it.
     */
    private var pausedForFocus = false

    /**
     * Position read from the view when pause stopped it, or 0 when no view is set.
     */
    var pausePosition = 0
        private set

    var useAudioFocus = true
    var requestFocus = true
    /**
     * abandonOnStop and abandonOnRelease act only together with requestFocus; see stop and
     * onRelease.
     */
    var abandonOnStop = true
    var abandonOnRelease = true

    /**
     * 开始播放，默认有焦点申请
     */
    override fun start() {
        AppMethodBeat.i(23043)
        // With no alert and no callback, a focus failure here goes unreported.
        startWithFocus(false, null)
        AppMethodBeat.o(23043)
    }

    override fun pause() {
        AppMethodBeat.i(23050)
        videoView?.pause()
        // 取消焦点，停止监听
        if (useAudioFocus) {
            AudioHelper.abandonAudioFocusAndResume(false)
        }
        if (requestFocus) {
            // Updated only when requestFocus is true; otherwise the flag keeps its earlier value.
            pausedForFocus = AudioHelper.resumeAllSessions()
        }
        // 记录当前位置并停止，恢复时从该位置重新准备
        if (pausedForFocus) {
            pausePosition = videoView?.currentPosition ?: 0
            // Stopped rather than left paused, so resume can prepare again from pausePosition.
            videoView?.stop(false)
        }
        AppMethodBeat.o(23050)
    }

    override fun startWithFocus(isShowSuspendAlert: Boolean, callback: ((result: Boolean) -> Boolean?)?) {
        AppMethodBeat.i(23044)
        if (useAudioFocus) {
            AudioHelper.requestAudioFocusWithCallback(requestFocus,
                object : AudioHelper.ProcessAudioSessionCallback {
                    override fun onActionResult(errCode: Int, msg: String, type: ActionType) {
                        AppMethodBeat.i(22730)
                        notifyFocusResult(errCode == 0, isShowSuspendAlert, callback)
                        if (errCode == 0) {
                            resume()
                        } else {
                            // On focus failure, playback is not resumed; if paused for focus, the
                            // view seeks back to the saved pausePosition.
                            if (pausedForFocus) {
                                videoView?.seekTo(pausePosition, true)
                            }
                        }
                        AppMethodBeat.o(22730)
                    }
                })
        } else {
            resume()
        }
        AppMethodBeat.o(23044)
    }

    override fun stop(blackDisplay: Boolean) {
        AppMethodBeat.i(23051)
        videoView?.stop(blackDisplay)
        // Unlike pause, this does not check useAudioFocus.
        AudioHelper.abandonAudioFocusAndResume(requestFocus && abandonOnStop)
        AppMethodBeat.o(23051)
    }

    override fun setLooping(isLoop: Boolean) {
        looping = isLoop
    }

    private fun resume() {
        AppMethodBeat.i(23049)
        if (pausedForFocus) {
            pausedForFocus = false
            // Example: paused at position 12000, resume clears the flag, stops the view, prepares
            // from 12000 and then sets looping again from the value stored by setLooping.
            videoView?.stop(false)
            videoView?.prepareAsyncWithStartPos(pausePosition)
            videoView?.setLooping(looping)
        } else {
            // Not paused for focus, so the view is simply started.
            videoView?.start()
        }
        AppMethodBeat.o(23049)
    }

    override fun setPlayView(playView: VideoViewInterface?) {
        videoView = playView
    }

    private fun notifyFocusResult(
        isSuccess: Boolean,
        isShowSuspendAlert: Boolean,
        callback: ((result: Boolean) -> Boolean?)?
    ) {
        AppMethodBeat.i(23046)
        // The alert appears only on failure, when isShowSuspendAlert is true and the callback did
        // not return true.
        if (callback?.invoke(isSuccess) != true && !isSuccess && isShowSuspendAlert) {
            MediaUtil.showSuspendAlert()
        }
        AppMethodBeat.o(23046)
    }

    override fun onRelease() {
        AppMethodBeat.i(23052)
        videoView?.release()
        AudioHelper.abandonAudioFocusAndResume(requestFocus && abandonOnRelease)
        AppMethodBeat.o(23052)
    }
}
