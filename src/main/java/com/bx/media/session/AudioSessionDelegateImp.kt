/*
 * Plays one AudioPlayer behind an optional audio-focus request. When useAudioFocus is set,
 * startPlayback asks AudioHelper for focus and prepares or plays the player only after focus is
 * granted. Otherwise it starts the player at once. stop and onRelease end the player and then
 * return focus through AudioHelper, gated by abandonFocus. Every player call is skipped when
 * setPlayer has not supplied a player.
 */
package com.bx.media.session

import android.slkmedia.mediaplayer.AudioPlayer
import com.bx.media.AudioHelper
import com.bx.media.MediaUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.ActionType
import com.velvatra.util.log.LogUtil

class AudioSessionDelegateImp : IAudioSessionDelegate {
    private var player: AudioPlayer? = null
    /**
     * When false, startPlayback starts the player directly with no focus request, but stop and
     * onRelease still call AudioHelper.
     */
    var useAudioFocus = true

    /**
     * stop时是否放弃焦点
     */
    var abandonFocus = true

    private val tag = "AudioSessionDelegateImp"

    override fun stop(shouldAbandon: Boolean) {
        AppMethodBeat.i(22710)
        try {
            player?.stop()
        } catch (e: Throwable) {
            LogUtil.e(tag, "innerPlay Exception:" + e.message)
        }
        // Focus is returned only if both the field and the argument are true, and this runs even
        // when player.stop threw.
        AudioHelper.abandonAudioFocusAndResume(abandonFocus && shouldAbandon)
        AppMethodBeat.o(22710)
    }

    override fun startPlayback(
        isPrepare: Boolean,
        isShowSuspendAlert: Boolean,
        callback: ((result: Boolean) -> Boolean?)?
    ) {
        AppMethodBeat.i(22705)
        if (useAudioFocus) {
            AudioHelper.requestAudioFocusWithCallback(
                abandonFocus,
                object : AudioHelper.ProcessAudioSessionCallback {
                    override fun onActionResult(errCode: Int, msg: String, type: ActionType) {
                        AppMethodBeat.i(22694)
                        notifyFocusCallback(errCode == 0, isShowSuspendAlert, callback)
                        if (errCode == 0) {
                            // The caller's callback sees the result before playback starts, and a
                            // failed request never touches the player.
                            startPlayer(isPrepare)
                        }
                        AppMethodBeat.o(22694)
                    }
                })

        } else {
            startPlayer(isPrepare)
        }
        AppMethodBeat.o(22705)
    }

    override fun setPlayer(audioPlayer: AudioPlayer?) {
        player = audioPlayer
    }

    private fun startPlayer(isPrepare: Boolean) {
        AppMethodBeat.i(22707)
        try {
            if (isPrepare) {
                player?.prepareAsyncToPlay()
            } else {
                player?.play()
            }
        } catch (e: Throwable) {
            LogUtil.e(tag, "startPlayer Exception:" + e.message)
            // A failed start tears down through stop(true), so focus is abandoned exactly when
            // abandonFocus is set.
            stop(true)
        }
        AppMethodBeat.o(22707)
    }

    private fun notifyFocusCallback(
        isSuccess: Boolean,
        isShowSuspendAlert: Boolean,
        callback: ((result: Boolean) -> Boolean?)?
    ) {
        AppMethodBeat.i(22706)
        // Example: the request fails, the callback is null or returns false, and
        // isShowSuspendAlert is true, so the alert is shown. A callback returning true suppresses
        // it. On success the callback still runs, but its return value is ignored.
        if (callback?.invoke(isSuccess) != true && !isSuccess && isShowSuspendAlert) {
            MediaUtil.showSuspendAlert()
        }
        AppMethodBeat.o(22706)
    }

    override fun onRelease() {
        AppMethodBeat.i(22713)
        player?.release()
        AudioHelper.abandonAudioFocusAndResume(abandonFocus)
        AppMethodBeat.o(22713)
    }
}
