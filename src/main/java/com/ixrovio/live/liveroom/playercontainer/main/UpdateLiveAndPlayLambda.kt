/*
 * Restarts play on the component. It hides the rest view, chooses a render mode, and calls
 * startPlay. One second later, for playbacks only, it seeks the player to the wall-clock offset
 * from the playback start.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.extension.toLongOrDefault
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.velvatra.avenger.base.PatchDispatcher

class UpdateLiveAndPlayLambda(private val component: XYZPlayMainComponent) : () -> Unit {

    override fun invoke() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6095, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58639)
        component.playerRestView?.visibility = View.GONE
        // Render mode 1 is used only when landscape is playable and no AV link is active. Every
        // other case uses 0.
        if (LiveRepository.sharedInstance.isLandscapePlayable()) {
            val avLink = Provider.instance.acquire(AVLink::class.java)
            if (avLink?.isLinking == true) {
                component.livePlayer?.setRenderMode(0)
            } else {
                component.livePlayer?.setRenderMode(1)
            }
        } else {
            component.livePlayer?.setRenderMode(0)
        }
        component.startPlay(false)

        // The seek is queued 1000 ms after startPlay, on the UI thread.
        component.delayOnUiThread(1000L, object : () -> Unit {
            override fun invoke() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6094, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(58637)
                if (LiveRepository.sharedInstance.liveTypeEnum.isPlayBack) {
                    // The start time is divided by 1000, so it is taken as milliseconds. For
                    // example, a start of 1,000,000 ms and a current time of 1,090,000 ms give
                    // 1090 − 1000 = 90 s.
                    val nowPosition =
                        (System.currentTimeMillis() / 1000) - (LiveRepository.sharedInstance.playbackInfo?.startTime
                            .toLongOrDefault(System.currentTimeMillis())) / 1000
                    //取余一下，防止跳转的时间超过duration
                    val playProgress = nowPosition % (LiveRepository.sharedInstance.playbackInfo?.duration.toLongOrDefault(1).takeIf { it != 0L } ?: 1L)
                    // A missing or zero duration becomes 1, so the modulo never divides by zero.
                    // For example, 90 s with a 60 s duration seeks to 30.
                    component.livePlayer?.seekTo(playProgress.toInt())
                }
                AppMethodBeat.o(58637)
            }
        })
        AppMethodBeat.o(58639)
    }
}
