/*
 * Result subscriber for a mute request that shows a short toast from a string resource.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.ixrovio.live.R
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast

class MuteUserSubscriber() : XxqResultSubscriber<Boolean>() {
    override fun onSuccesses(data: Boolean?) {
        onMuteSuccess(data)
    }
    /**
     * Runs whatever data holds, even null; the base onSuccesses is never invoked here.
     */
    fun onMuteSuccess(data: Boolean?){
        LuxToast.showShortRes(R.string.live_text_mute_success)
    }
}
