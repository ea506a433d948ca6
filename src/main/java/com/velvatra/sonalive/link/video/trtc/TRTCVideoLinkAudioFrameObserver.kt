/*
 * Forwards each mixed audio frame from the TRTC sample callback to the link's audioFrameListener,
 * and does nothing while that listener is null.
 */
package com.velvatra.sonalive.link.video.trtc

import com.tencent.trtc.TRTCCloudDef
import com.velvatra.sonalive.internel.TRTCSampleCallback

class TRTCVideoLinkAudioFrameObserver(private val videoLink: TRTCVideoLink):TRTCSampleCallback.TRTCAudioFrameObserver() {

    override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
        videoLink.audioFrameListener?.onMixedAllAudioFrame(frame)
    }
}
