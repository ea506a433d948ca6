/*
 * Handles the result of an RTC link attempt, reported as a code plus a description. On the error
 * code it takes the component off the seat, restarts the room's video player plugin and posts a
 * video event with false. Any other code shows a toast instead.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.util.log.LogUtil

class ConnectRtcResultCallback(
    private val linkData: LinkContentData,
    private val component: XYZBarrierPKSeatOperationComponent
) : (String, String) -> Unit {
    override fun invoke(code: String, desc: String) {
        LogUtil.log("[LiveRoom][Live][rushpk] code:${code}desc:$desc")
        // Only an exact match with RtcState.ERROR.code counts as failure; unknown codes take the
        // toast branch.
        if (code == RtcState.ERROR.code) {
            LogUtil.log("[LiveRoom][Live][rushpk] link fail")
            component.downSeat()
            // Skipped when there is no room or no VideoPlayerPlugin.
            IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
            component.postEvent(LiveEvent.VideoMuteEvent(false))
        } else {
            LuxToast.show("上麦成功")
        }
    }
}
