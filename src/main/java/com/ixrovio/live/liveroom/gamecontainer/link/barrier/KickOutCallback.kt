/*
 * Request subscriber that, on success with any result (true, false or null), shows the kick-out
 * success string in a normal snack bar.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.ixrovio.live.R
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ResourceUtil

public class KickOutCallback : XxqResultSubscriber<Boolean>() {
    override fun onSuccesses(t: Boolean?) {
        SnackBarUtil.showNormal(ResourceUtil.getString(R.string.live_text_kick_out_success))
    }
}
