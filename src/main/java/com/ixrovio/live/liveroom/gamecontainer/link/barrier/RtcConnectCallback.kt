/*
 * Handles an RTC connect result. It logs the code and description, then either undoes the seat-up
 * on the error code or shows a toast.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.util.log.LogUtil

class RtcConnectCallback(
    private val linkData: LinkContentData,
    private val component: LiveLinkBarrierPKSeatOperationComponent
) : Function2<String, String, Unit> by { code, desc ->
    LogUtil.info("[LiveRoom][Live][rushpk] code:${code}desc:$desc")
    /**
     * Only an exact match with RtcState.ERROR's code counts as failure. On failure the seat is
     * dropped, the room video player is restarted and a VideoMuteEvent with false is posted.
     */
    if (code == RtcState.ERROR.code) {
        LogUtil.info("[LiveRoom][Live][rushpk] link fail")
        component.downSeat()
        IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
        component.postEvent(LiveEvent.VideoMuteEvent(false))
    } else {
        LuxToast.show("上麦成功")
    }
}
