/*
 * Runs when the link's timeout subscription emits. It reports a connection timeout to the server,
 * then reports an error through resultCallback.
 */
package com.velvatra.sonalive.link.video.trtc

import com.velvatra.sona.api.SonaApi
import com.velvatra.sonalive.data.RtcState
import io.reactivex.functions.Consumer

class TRTCVideoLinkTimeoutConsumer(private val videoLink: TRTCVideoLink):Consumer<Long> {
    override fun accept(o: Long?) {
        onTimeout(o)
    }

    fun onTimeout(timeout: Long?){
        // Empty handlers ignore both the report's result and its failure.
        SonaApi.reportRtcV2(videoLink.contentData.rtcCrossRoomId, videoLink.contentData.rtcRoomId, 0, "连接超时").subscribe({}, {})
        videoLink.resultCallback?.invoke(RtcState.ERROR.code,"连麦超时")
    }
}
