/*
 * Forwards each mixed audio frame from the TRTC observer to the link's current audioFrameListener.
 * The frame is dropped while no listener is set.
 */
package com.velvatra.sonalive.link.video.trtc

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.trtc.TRTCCloudDef
import com.velvatra.sonalive.internel.TRTCSampleCallback

class AudioFrameForwarder(private val link: TRTCVoiceLink) : TRTCSampleCallback.TRTCAudioFrameObserver() {
    override fun onMixedAllAudioFrame(sampleBuffer: TRTCCloudDef.TRTCAudioFrame) {
        AppMethodBeat.i(12597);
        link.audioFrameListener?.onMixedAllAudioFrame(sampleBuffer)
        AppMethodBeat.o(12597);
    }
}
