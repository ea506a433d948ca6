/*
 * Handles the result of a p2p link request for one LinkContentData. A false result or an error is
 * reported through SonaApi.reportRtcV2 with result 0 and the cross and own room ids.
 */
package com.velvatra.sonalive

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.util.log.LogUtil

class StartLinkSubscriber(private val linkData: LinkContentData) : ApiSubscriber<Boolean>() {

    override fun handleValue(t: Boolean?) {
        AppMethodBeat.i(10531)
        LogUtil.info("TRTCBarrierPkAudioLink p2p onSuccess $t")
        // True and null results are only logged.
        if (t == false) {
            SonaApi.reportRtcV2(linkData.rtcCrossRoomId,
                    linkData.rtcRoomId, 0, "p2p 接口调用失败 false").subscribe()
        }
        AppMethodBeat.o(10531)
    }

    override fun onError(t: Throwable) {
        AppMethodBeat.i(10535)
        super.onError(t)
        LogUtil.info("TRTCBarrierPkAudioLink p2p onError")
        SonaApi.reportRtcV2(linkData.rtcCrossRoomId,
                linkData.rtcRoomId, 0, "p2p 接口调用失败").subscribe()
        AppMethodBeat.o(10535)
    }
}
