/*
 * Subscriber for a request that switches one seat's mic. On success it runs the base class
 * handling, then shows a toast chosen from the micState of the SeatInfo captured at construction.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.select
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

class SwitchMicStateSubscriber(private val seatInfo: SeatInfo) : XxqResultSubscriber<Any>() {
    override fun onSuccesses(model: Any?) {
        PatchDispatcher.dispatch(arrayOf(model), this, false, 5853, 0).isSupported && return
        AppMethodBeat.i(57793)
        super.onSuccesses(model)
        // A nonzero micState shows "mute lifted, they can speak", and zero shows "they have been
        // muted".
        LuxToast.show(select(seatInfo.micState != 0, "已取消闭麦，对方可发言", "对方已被闭麦"))
        AppMethodBeat.o(57793)
    }
}
