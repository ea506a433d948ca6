/*
 * Connects a video view to AudioHelper audio-focus handling. start and startWithFocus ask for
 * focus first and start the view only when the request reports success. pause, stop and onRelease
 * act on the view and then give up focus, resuming other audio depending on the flags. setPlayView
 * must supply the view before any playback call has an effect.
 */
package com.bx.basetimeline.timelineplayer

import android.slkmedia.mediaplayer.VideoViewInterface
import com.bx.media.AudioHelper
import com.bx.media.MediaUtil
import com.bx.media.session.ISessionDelegate
import com.velvatra.android.audioservice.ActionType

/**
 * 播放会话委托
 * 音频焦点管理
 */
class TimelinePlayerSessionDelegate: ISessionDelegate {
    /**
     * Every playback call is skipped while this is null.
     */
    private var videoView: VideoViewInterface? = null

    /**
     * When false, startWithFocus starts playback at once without asking for focus, and pause does
     * not abandon focus.
     */
    private var useAudioSession = true //是否使用音频会话管理
    /**
     * 是否启用音频焦点
     * 如果启用，带音的页面开始播放时，一定会关闭其他音频
     * 若想持续播放其他音频，可以关闭该功能
     */
    var audioFocusEnabled = true
    /**
     * 停止播放时，是否暂停混音播放
     */
    var stopAudioOnStop = true
    /**
     * 释放时，是否暂停混音播放
     */
    var releaseAudioOnRelease = true

    override fun setPlayView(playView: VideoViewInterface?) {
        videoView = playView
    }

    override fun start() {
        startWithFocus(notifyWithDialog = false, callback = null)
    }

    /**
     * A result of 0 counts as success. The callback and the alert are handled before playback
     * starts, and a failed request starts nothing.
     */
    override fun startWithFocus(notifyWithDialog: Boolean, callback: ((Boolean) -> Boolean?)?) {
        if (useAudioSession) {
            AudioHelper.requestAudioFocusWithCallback(audioFocusEnabled, object: AudioHelper.ProcessAudioSessionCallback {
                override fun onActionResult(result: Int, msg: String, actionType: ActionType) {
                    dispatchSessionResult(result == 0, notifyWithDialog, callback)
                    if (result == 0) {
                        startPlayback()
                    }
                }

            })
        } else {
            startPlayback()
        }
    }

    private fun startPlayback() {
        videoView?.start()
    }

    /**
     * A callback that returns true takes over the result, and no alert is shown. If it returns
     * false or null and the request failed with notifyWithDialog true, the suspend alert is shown.
     */
    private fun dispatchSessionResult(isSuccess: Boolean, isShowSuspendAlert: Boolean, callback: ((Boolean) -> Boolean?)?) {
        if (callback?.invoke(isSuccess) == true) {
            return
        }
        if (!isSuccess && isShowSuspendAlert) {
            MediaUtil.showSuspendAlert()
        }
    }

    /**
     * Focus is abandoned with false first. When audioFocusEnabled is true, all sessions are then
     * resumed.
     */
    override fun pause() {
        videoView?.pause()
        if (useAudioSession) {
            AudioHelper.abandonAudioFocusAndResume(false)
        }
        if (audioFocusEnabled) {
            AudioHelper.resumeAllSessions()
        }
    }

    override fun stop(blackDisplay: Boolean) {
        videoView?.stop(blackDisplay)
        // Resuming is requested only when both flags are true. For example, audioFocusEnabled=true
        // and stopAudioOnStop=false passes false.
        AudioHelper.abandonAudioFocusAndResume(audioFocusEnabled && stopAudioOnStop)
    }

    override fun setLooping(isLoop: Boolean) {
    }

    override fun onRelease() {
        videoView?.release()
        AudioHelper.abandonAudioFocusAndResume(audioFocusEnabled && releaseAudioOnRelease)
    }
}
