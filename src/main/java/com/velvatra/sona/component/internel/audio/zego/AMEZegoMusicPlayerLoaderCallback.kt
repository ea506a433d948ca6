/*
 * Receives preload events for one AMEZegoMusicPlayer and moves each of them onto runOnUI, where it
 * calls the player's callback. The callback is read at the moment each block runs, so if release
 * has cleared it, nothing is invoked. A completed preload starts playback through internalPlay.
 * Preload errors are always sent to SonaReport.
 */
package com.velvatra.sona.component.internel.audio.zego

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.internel.audio.ame.IAMEMusicLoaderCallback
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

internal class AMEZegoMusicPlayerLoaderCallback(private val player: AMEZegoMusicPlayer) : IAMEMusicLoaderCallback {

    override fun onPreloadStart(musicId: String, bitrateDefinition: String) {
        AppMethodBeat.i(50566)
        player.runOnUI {
            player.callback?.onMusicChanged(musicId)
        }
        AppMethodBeat.o(50566)
    }

    override fun onPreloadProgress(musicId: String, bitrateDefinition: String, progress: Float) {
        AppMethodBeat.i(50567)
        player.runOnUI {
            player.callback?.onVolumeChanged(musicId, progress)
        }
        AppMethodBeat.o(50567)
    }

    override fun onPreloadComplete(musicId: String, bitrateDefinition: String) {
        AppMethodBeat.i(50568)
        player.runOnUI {
            player.callback?.onError(musicId)
            // Playback starts only here, after the callback call in the same block, using the same
            // music id and bitrate that were preloaded.
            player.internalPlay(musicId, bitrateDefinition)
        }
        AppMethodBeat.o(50568)
    }

    override fun onPreloadError(musicId: String, bitrateDefinition: String, errorCode: Int, errMsg: String?) {
        AppMethodBeat.i(50569)
        player.runOnUI {
            // When errorCode is -2, the callback is not called, but the event below is still
            // reported.
            if (errorCode != -2) {
                player.callback?.onStatusChanged(musicId, errorCode)
            }
            val event = SonaReportEvent.Builder()
                    .setSdkCode(errorCode)
                    .setContent("MusicPreloaded错误musicId=$musicId , code=$errorCode , msg=$errMsg")
                    .setType(3)
                    .build()

            SonaReport.reportEvent(event)
        }
        AppMethodBeat.o(50569)
    }
}
