/*
 * Converts each mixed TRTC audio frame into a V2TXLive audio frame, copying channel, sample rate
 * and data, and sends it as custom audio through the manager's pusher; with no pusher the frame is
 * dropped.
 */
package com.velvatra.sonalive

import com.tencent.trtc.TRTCCloudDef
import com.velvatra.sonalive.internel.TRTCSampleCallback

internal class MixedAudioObserver(private val pushManager: VideoPushManager) : TRTCSampleCallback.TRTCAudioFrameObserver() {
    override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
        val customAudioFrame = com.tencent.live2.V2TXLiveDef.V2TXLiveAudioFrame()
        customAudioFrame.channel = frame.channel
        customAudioFrame.sampleRate = frame.sampleRate
        customAudioFrame.data = frame.data
        VideoPushManager.getPusher(pushManager)?.sendCustomAudioFrame(customAudioFrame)
    }
}
