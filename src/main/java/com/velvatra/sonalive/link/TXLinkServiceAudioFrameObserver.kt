/*
 * Forwards each mixed audio frame from the SDK to the service's audioFrameListener, dropping it
 * while that listener is null.
 */
package com.velvatra.sonalive.link

import com.tencent.trtc.TRTCCloudDef
import com.velvatra.sonalive.internel.TRTCSampleCallback

internal class TXLinkServiceAudioFrameObserver(private val service: TXLinkService) : TRTCSampleCallback.TRTCAudioFrameObserver() {

    override fun onMixedAllAudioFrame(audioFrame: TRTCCloudDef.TRTCAudioFrame) {

        service.audioFrameListener?.onMixedAllAudioFrame(audioFrame)
    }
}
