/*
 * Groups two stub bases for the TRTC and Zego SDKs. One is an audio-frame listener that ignores
 * every frame it receives. The other is an abstract Zego SDK context that answers null for the
 * library path, log path, log subfolder and log hook.
 */
package com.velvatra.sonavideoplayer.internel

import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoLogHookCallback

interface TRTCSampleCallback {

    /**
     * Every callback body is empty, so registering this listener takes frames without acting on
     * them.
     */
    class TRTCAudioFrameObserver : TRTCCloudListener.TRTCAudioFrameListener {
        override fun onLocalProcessedAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {}

        override fun onRemoteUserAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame, userId: String?) {}

        override fun onCapturedRawAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {}

        override fun onMixedPlayAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {}

        override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {}
    }

    /**
     * Abstract, so subclasses supply any SDKContextEx members not overridden here.
     */
    abstract class ZegoContextObserver : ZegoLiveRoom.SDKContextEx {
        override fun getSoFullPath(): String? {
            return null
        }
        override fun getLogPath(): String? {
            return null
        }

        override fun getSubLogFolder(): String? {
            return null
        }

        override fun getLogHookCallback(): IZegoLogHookCallback? {
            return null
        }
    }
}
