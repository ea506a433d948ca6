package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.ixrovio.live.R
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil

public class KickOutCallback : XxqResultSubscriber<Boolean>() {
    /**
     * Confirms with a snackbar whatever t is, including false or null.
     */
    override fun onSuccesses(t: Boolean?) {
        SnackBarUtil.show(R.string.live_text_kick_out_success)
    }
}
