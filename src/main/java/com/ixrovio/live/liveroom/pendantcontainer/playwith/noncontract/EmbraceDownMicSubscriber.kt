/*
 * Reacts to a successful server answer after a user is taken down from the mic: it shows a toast
 * and, when the local user's mic state is idle, pauses the room's video player.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.SonaRoom
import com.velvatra.sona.plugin.VideoPlayerPlugin

class EmbraceDownMicSubscriber(private val seatInfo: SeatInfo) : XxqResultSubscriber<Boolean>() {
    override fun onSuccesses(model: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 5829, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(57754);
        super.onSuccesses(model);
        // The toast shows for any answer, including false or null.
        LuxToast.show("已抱下麦");
        // A missing NonContractMyInfo, room or plugin skips the pause, since the check compares
        // with true and each later step tests for null.
        if (Provider.instance.acquire(NonContractMyInfo::class.java)?.isMicIdle() == true) {
            val sonaRoom: SonaRoom? = IMSdk.getInstance().sonaRoom;
            if (sonaRoom != null) {
                val videoPlayerPlugin: VideoPlayerPlugin? = sonaRoom.getPlugin(VideoPlayerPlugin::class.java);
                if (videoPlayerPlugin != null) {
                    videoPlayerPlugin.setPaused(true);
                }
            }
        }
        AppMethodBeat.o(57754);
    }
}
