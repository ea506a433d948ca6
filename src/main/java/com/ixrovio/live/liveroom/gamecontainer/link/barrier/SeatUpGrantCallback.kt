/*
 * When called with true, connects RTC through the owner's component. It reads the seat-up data
 * from the reference at call time; false does nothing.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.ixrovio.live.liveroom.common.data.bean.SeatUpData

import kotlin.jvm.internal.Ref

class SeatUpGrantCallback(
    private val owner: OnReceiveEventAction,
    private val seatUpData: Ref.ObjectRef<SeatUpData>
) : Function1<Boolean, Unit> by { granted: Boolean ->
    if (granted) {
        owner.component.connectRTC(seatUpData.element)
    }
}
