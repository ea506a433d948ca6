/*
 * Passes each rendered remote frame to the service's frame callback and, on the first frame, sends
 * the success state to the business layer on the UI thread.
 */
package com.velvatra.sonalive.link

import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.sonalive.util.runOnUiThread
import com.velvatra.util.log.LogUtil

internal class TXLinkServiceRemoteVideoRenderListener(private val service: TXLinkService) : TRTCCloudListener.TRTCVideoRenderListener {
    override fun onRenderVideoFrame(userId: String?, streamType: Int, frame: TRTCCloudDef.TRTCVideoFrame?) {
        // frame!! is evaluated only when a callback is set, and then a null frame throws.
        service.videoFrameCallback?.invoke(frame!!)

        if (!service.entered) {
            LogUtil.log("TXLinkService:  RemoteVideoRender first coming callback biz")
            service.entered = true
            service.runOnUiThread {
                service.linkStateCallback?.invoke(RtcState.SUCCESS.code, "合流成功")
            }
        }

    }
}
