/*
 * Forwards each mixed TRTC audio frame to the manager's pusher, copying channel count, sample rate
 * and data into a V2TXLive frame; nothing is sent while the pusher is null.
 */
package com.velvatra.sonalive

import com.tencent.live2.V2TXLiveDef
import com.tencent.trtc.TRTCCloudDef
import com.velvatra.sonalive.internel.TRTCSampleCallback

class LinkAudioFrameObserver(private val manager: AudioPushManager) :
    TRTCSampleCallback.TRTCAudioFrameObserver() {

    override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
        val audioFrame = V2TXLiveDef.V2TXLiveAudioFrame()
        audioFrame.channel = frame.channel
        audioFrame.sampleRate = frame.sampleRate
        audioFrame.data = frame.data
        manager.pusher?.sendCustomAudioFrame(audioFrame)
    }
    
}
