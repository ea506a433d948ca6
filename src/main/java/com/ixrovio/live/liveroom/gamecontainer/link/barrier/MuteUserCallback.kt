/*
 * Request subscriber that, on success with any result including null, shows the mute success
 * string as a short toast.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.ixrovio.live.R
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast

public class MuteUserCallback : XxqResultSubscriber<Boolean>() {
    override fun onSuccesses(t: Boolean?) {
        LuxToast.showShortRes(R.string.live_text_mute_success)
    }
}
