/*
 * Function object that shows the given message as a toast.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.velvatra.lux.widget.toast.LuxToast

object ShowFailureToast : (String) -> Unit {
    override fun invoke(msg: String) {
        LuxToast.show(msg)
    }
}
