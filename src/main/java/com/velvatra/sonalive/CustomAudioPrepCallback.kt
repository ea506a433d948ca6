/*
 * Hooks Zego's audio preprocessing to forward each captured frame to TRTC. The bytes are copied
 * into a TRTC frame labelled 48000 Hz stereo and sent as custom audio. The Zego frame is returned
 * as is for Zego's own pipeline.
 */
package com.velvatra.sonalive

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.trtc.TRTCCloudDef
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2
import com.zego.zegoliveroom.entity.ZegoAudioFrame

class CustomAudioPrepCallback(private val manager: ScreenPushManager) : IZegoAudioPrepCallback2 {

    override fun onAudioPrep(audioFrame: ZegoAudioFrame): ZegoAudioFrame {
        AppMethodBeat.i(10530)

        val audioData = TRTCCloudDef.TRTCAudioFrame()
        audioData.data = ByteArray(audioFrame.bufLen)
        audioFrame.buffer.get(audioData.data, 0, audioFrame.bufLen)
        audioData.sampleRate = 48000
        audioData.channel = 2
        manager.rtcCloud().sendCustomAudioData(audioData)

        AppMethodBeat.o(10530)
        return audioFrame
    }
}
