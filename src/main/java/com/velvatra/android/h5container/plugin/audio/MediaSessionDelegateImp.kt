/*
 * Wraps a MediaPlayer so that starting playback first asks AudioHelper for audio focus, and
 * pausing, finishing or releasing hands focus back. bindPlayer must run first; until then every
 * player call is skipped because player is null. suspendWithAlert reports the focus result to the
 * caller's callback and starts the player only when the status is 0, otherwise it logs and may
 * show an alert. The allowPlay and allowPause flags go into every focus request and abandon call.
 */
package com.velvatra.android.h5container.plugin.audio

import android.media.MediaPlayer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.ActionType
import com.velvatra.util.log.LogUtil

internal class MediaSessionDelegateImp : IMediaSessionDelegate {
    private val tag: String = "MediaSessionDelegateImp"
    private var player: MediaPlayer? = null
    private var useAudioSession = true//是否托管音频焦点
    private var allowPlay = true
    private var allowPause = true

    override fun bindPlayer(playView: MediaPlayer?) {
        AppMethodBeat.i(6998)
        this.player = playView
        // The completion listener gives focus back when a track ends on its own, so focus is not
        // kept after playback finishes.
        this.player?.setOnCompletionListener {
            AppMethodBeat.i(6991)
            AudioHelper.abandonAudioFocus(isAllowPlay() && isAllowPause())
            AppMethodBeat.o(6991)
        }
        AppMethodBeat.o(6998)
    }

    override fun stop() {
        AppMethodBeat.i(6996)
        player?.pause()
        AudioHelper.abandonAudioFocus(allowPlay && allowPause)
        AppMethodBeat.o(6996)
    }

    override fun suspendWithAlert(isShowSuspendAlert: Boolean, callback: ((Boolean) -> Boolean)?) {
        AppMethodBeat.i(6999)
        if (useAudioSession) {
            // Playback waits for this callback, and a status of 0 counts as focus granted.
            AudioHelper.requestAudioFocus(allowPlay, object : AudioHelper.ProcessAudioSessionCallback {
                override fun onActionResult(status: Int, msg: String?, actionType: ActionType) {
                    AppMethodBeat.i(6992)
                    // handleResult runs before startPlayer, so the caller learns the outcome
                    // before playback begins.
                    handleResult(status == 0, isShowSuspendAlert, callback)
                    if (status == 0) {
                        startPlayer()
                    } else {
                        LogUtil.e(tag, "status: $status, msg: $msg, actionType: ${actionType.name}")
                    }
                    AppMethodBeat.o(6992)
                }
            })
        } else {
            startPlayer()
        }
        AppMethodBeat.o(6999)
    }

    fun isAllowPlay(): Boolean {
        return allowPlay
    }

    fun isAllowPause(): Boolean {
        return allowPause
    }

    private fun startPlayer() {
        AppMethodBeat.i(7000)
        player?.start()
        AppMethodBeat.o(7000)
    }

    private fun handleResult(isSuccess: Boolean, isShowSuspendAlert: Boolean, callback: ((Boolean) -> Boolean)?) {
        AppMethodBeat.i(7002)
        // The alert shows only when the callback is null or does not return true, focus failed,
        // and isShowSuspendAlert is set; e.g. a failed request with a callback returning false and
        // the flag true shows it, while a callback returning true suppresses it.
        if (callback?.invoke(isSuccess) != true) if (!isSuccess) if (isShowSuspendAlert) MediaUtil.showAlert()
        AppMethodBeat.o(7002)
    }

    override fun onRelease() {
        AppMethodBeat.i(7004)
        player?.release()
        AudioHelper.abandonAudioFocus(allowPlay && allowPause)
        AppMethodBeat.o(7004)
    }
}
