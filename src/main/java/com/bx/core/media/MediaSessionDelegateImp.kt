/*
 * Wraps one MediaPlayer so that playback starts only after audio focus is requested, and focus is
 * abandoned on pause, on completion and on release. setPlayer must be called first; until then the
 * player calls are skipped by the null checks. The two public flags are read at each call, so
 * changing them affects the next focus request or abandon.
 */
package com.bx.core.media

import android.media.MediaPlayer
import com.bx.media.AudioHelper
import com.bx.media.MediaUtil
import com.velvatra.android.audioservice.ActionType
import com.velvatra.util.log.LogUtil

class MediaSessionDelegateImp : IMediaSessionDelegate {
    private val tag = "MediaSessionDelegateImp"

    private var mediaPlayer: MediaPlayer? = null
    private var useAudioSession = true
    var focusEnabled = true
    var releaseEnabled = true

    override fun pause() {
        mediaPlayer?.pause()
        AudioHelper.abandonAudioFocusAndResume(focusEnabled && releaseEnabled)
    }

    override fun play(isShowSuspendAlert: Boolean, callback: ((Boolean)->Boolean)?) {
        if (useAudioSession) {
            // Playback starts only when the focus callback reports status 0, and the caller's
            // callback always runs before start.
            AudioHelper.requestAudioFocusWithCallback(focusEnabled) { status, msg, actionType: ActionType ->
                handleProcessResult(status == 0, isShowSuspendAlert, callback)
                if (status == 0) {
                    startPlayerSafely()
                } else {
                    LogUtil.e(tag, "status: $status, msg: $msg, actionType: ${actionType.name}")
                }
            }
        } else {
            startPlayerSafely()
        }
    }

    override fun setPlayer(playView: MediaPlayer?) {
        mediaPlayer = playView
        mediaPlayer?.setOnCompletionListener {
            AudioHelper.abandonAudioFocusAndResume(focusEnabled && releaseEnabled)
        }
    }

    private fun startPlayerSafely() {
        mediaPlayer?.start()
    }

    // 回调未处理且请求失败时，弹出提示
    private fun handleProcessResult(isSuccess: Boolean, isShowSuspendAlert: Boolean, callback: ((Boolean) -> Boolean)?) {
        // A null callback counts as unhandled, so a failed request with isShowSuspendAlert set
        // shows the dialog.
        val handle = callback?.invoke(isSuccess) == true
        if (!isSuccess && !handle && isShowSuspendAlert) {
            MediaUtil.showDialog()
        }
    }

    override fun onRelease() {
        mediaPlayer?.release()
        AudioHelper.abandonAudioFocusAndResume(focusEnabled && releaseEnabled)
    }
}
