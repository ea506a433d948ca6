/*
 * Provides an open TRTC audio frame listener whose five callbacks all have empty bodies, so a
 * subclass overrides only the frames it needs and drops the rest.
 */
package com.velvatra.sonalive.internel

import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

interface TRTCSampleCallback {
    open class TRTCAudioFrameObserver : TRTCCloudListener.TRTCAudioFrameListener {
        override fun onCapturedRawAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {}
        override fun onMixedPlayAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {}
        override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {}
        override fun onRemoteUserAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame, s: String?) {}
        override fun onLocalProcessedAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {}
    }
}
