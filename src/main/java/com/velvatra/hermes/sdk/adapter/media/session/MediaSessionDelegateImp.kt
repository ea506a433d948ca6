/*
 * Requests audio focus through AudioHelper and, once it is granted, starts the held player; status
 * 0 counts as success. The result goes first to the caller's callback. The microphone toast is
 * shown only when that callback does not return true, the request failed, and the alert is
 * enabled.
 */
package com.velvatra.hermes.sdk.adapter.media.session

import android.content.Context
import android.media.MediaPlayer

import com.velvatra.util.log.LogUtil

internal class MediaSessionDelegateImp : IMediaSessionDelegate {

    private val tag = "MediaSessionDelegateImp"

    private var player: MediaPlayer? = null

    private var useAudioSession = true

    var mixWithOthers = true
        private set

    var resumeAfterCompletion = true
        private set

    override fun acquireAudioSession(context: Context, isShowSuspendAlert: Boolean, callback:
    ((Boolean) -> Boolean)?) {
        if (useAudioSession) {
            // handleSessionResult runs before startPlayer, so the caller's callback sees the
            // result before playback starts.
            AudioHelper.requestAudioFocus(mixWithOthers, AudioHelper
                .ProcessAudioSessionCallback { status, msg, actionType ->
                handleSessionResult(context, status == 0, isShowSuspendAlert,
                    callback)
                if (status == 0) {
                    startPlayer()
                } else {
                    LogUtil.e(tag, "status: $status, msg: $msg, actionType: ${actionType.name}")
                }
            })
        } else {
            startPlayer()
        }
    }

    private fun startPlayer() {
        player?.start()
    }

    private fun handleSessionResult(context: Context, isSuccess: Boolean,
                                    isShowSuspendAlert: Boolean, callback: ((Boolean) ->
    Boolean)?) {
        // Example: a failed request with isShowSuspendAlert true and a callback returning false
        // shows the toast.
        if (callback?.invoke(isSuccess) == true) {
            return
        }
        if (isSuccess || !isShowSuspendAlert) {
            return
        }
        MediaUtil.showMicOccupiedToast(context)
    }
}
