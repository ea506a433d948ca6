/*
 * Runs when the link timer expires: reports status 0 for the cross room with result and error
 * ignored, then sends the business layer the timeout error state.
 */
package com.velvatra.sonalive.link

import com.velvatra.sona.api.SonaApi
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.util.log.LogUtil
import io.reactivex.functions.Consumer

internal class TXLinkServiceTimerOutConsumer(private val service: TXLinkService) : Consumer<Long> {
    override fun accept(t: Long?) {
        LogUtil.log("TXLinkService:  startTimerOut report 0")
        SonaApi.reportRtcV2(service.linkContent.rtcCrossRoomId, service.linkContent.rtcRoomId, 0, "连接超时").subscribe({}, {})
        service.linkStateCallback?.invoke(RtcState.ERROR.code, "连麦超时")
    }
}
