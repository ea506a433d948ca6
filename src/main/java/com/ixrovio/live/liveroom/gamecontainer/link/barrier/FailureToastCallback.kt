/*
 * Shows the received message, which may be null, as a toast.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.velvatra.lux.widget.toast.LuxToast

object FailureToastCallback : Function1<String?, Unit> by { msg: String? ->
    LuxToast.show(msg)
}
