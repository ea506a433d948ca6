package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.plugin.VideoPlayerPlugin

class EmbraceDownMicCallback(
    /** 麦位信息 */
    private val seatInfo: SeatInfo
) : XxqResultSubscriber<Boolean>() {
    override fun onSuccesses(t: Boolean?) {
        super.onSuccesses(t)
        LuxToast.show("已抱下麦")
        // Pauses the room video player only when the removed seat was the current user's; otherwise
        // only the toast shows.
        seatInfo.user.uid.takeIf { it.isLiveUser() }?.let {
            IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.setPaused(true)
        }
    }
}
