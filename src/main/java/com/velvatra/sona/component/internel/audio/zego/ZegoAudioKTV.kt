/*
 * Binds a render view to a stream id on the ZegoLiveRoom it was given. Before doing so it reports
 * the call as a type 3 event.
 */
package com.velvatra.sona.component.internel.audio.zego

import android.view.View
import com.velvatra.sona.component.audio.IAudioKTV
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.zego.zegoliveroom.ZegoLiveRoom

class ZegoAudioKTV(private val liveRoom: ZegoLiveRoom) : IAudioKTV {

    private var volume = 100

    override fun bindView(streamId: String?, view: View?) {
        SonaReport.reportEvent(
            SonaReportEvent.Builder()
                .setContent("ZegoAudioKTV updatePlayView streamId = $streamId , view = $view")
                .setType(3)
                .build()
        )

        // Both streamId and view are passed through unchanged, null included.
        liveRoom.updatePlayView(streamId, view)
    }
}
