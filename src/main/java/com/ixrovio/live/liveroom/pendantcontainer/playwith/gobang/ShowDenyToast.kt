/*
 * Shows a toast for a deny message when invoked as a no-argument function; the message is captured
 * at construction and read only inside showToast, which invoke wraps in its own trace pair.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.NewGobangAnchorDeny
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

/**
 *  显示拒绝邀请toast
 */
class ShowDenyToast(private val message: CRoomMessage) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(57563)
        showToast()
        AppMethodBeat.o(57563)
    }

    fun showToast() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 5778, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57564)
        // The cast requires the stored message to be a NewGobangAnchorDeny; any other CRoomMessage
        // subtype throws ClassCastException here.
        val denyMsg = message as NewGobangAnchorDeny
        // Only type equal to 2 shows a toast. Every other value is silently ignored.
        when (denyMsg.type) {
            2 -> LuxToast.show("主播忽略邀请")
        }
        AppMethodBeat.o(57564)
    }
}
