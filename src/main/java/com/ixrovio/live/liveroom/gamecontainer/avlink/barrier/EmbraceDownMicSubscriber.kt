/*
 * Result subscriber for pulling a user off a mic seat. On success it shows a toast and may pause
 * the room's video player, depending on the seat's user.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.plugin.VideoPlayerPlugin

class EmbraceDownMicSubscriber(private val seatInfo: SeatInfo) : XxqResultSubscriber<Boolean>() {
    override fun onSuccesses(data: Boolean?) {
        // Delegates to onDownMicSuccess, which still runs the base onSuccesses first.
        onDownMicSuccess(data)
    }
    fun onDownMicSuccess(data: Boolean?) {
        super.onSuccesses(data)
        LuxToast.show("已抱下麦")
        // Pause the video player when the seat belongs to the current user
        if (seatInfo.user.uid.isLiveUser()) {
            // Nothing is paused when there is no room or the room has no VideoPlayerPlugin.
            IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.setPaused(true)
        }
    }
}
