/*
 * Passes every rendered remote frame to frameCallback. On the first frame only, it cancels the
 * pending timeout and reports success through resultCallback.
 */
package com.velvatra.sonalive.link.video.trtc

import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.velvatra.sonalive.data.RtcState

class TRTCVideoLinkRenderListener(private val videoLink: TRTCVideoLink) :TRTCCloudListener.TRTCVideoRenderListener{

    override fun onRenderVideoFrame(userId: String?, streamType: Int, frame: TRTCCloudDef.TRTCVideoFrame) {
        videoLink.frameCallback?.invoke(frame)
        // The flag stays set after the first frame, so later frames only reach frameCallback.
        if (!videoLink.firstFrameRendered) {
            videoLink.firstFrameRendered = true
            videoLink.timeoutDisposable?.dispose()
            videoLink.resultCallback?.invoke(RtcState.SUCCESS.code,"合流成功")
        }
    }
}
