/*
 * Result subscriber for a kick-out request that shows a snackbar with a localized string on
 * success.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.ixrovio.live.R
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ResourceUtil

class KickOutSubscriber() : XxqResultSubscriber<Boolean>() {
    override fun onSuccesses(data: Boolean?) {
        onKickOutSuccess(data)
    }
    /**
     * Ignores data, even null, and does not call the base onSuccesses.
     */
    fun onKickOutSuccess(data: Boolean?){
        SnackBarUtil.showNormal(ResourceUtil.getString(R.string.live_text_kick_out_success))
    }
}
