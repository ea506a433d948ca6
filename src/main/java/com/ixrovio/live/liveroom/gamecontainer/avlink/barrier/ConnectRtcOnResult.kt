/*
 * Callback that, on true, connects RTC for the seat-up data held in a shared reference.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.ixrovio.live.liveroom.common.data.bean.SeatUpData
import kotlin.jvm.internal.Ref

internal class ConnectRtcOnResult(private val owner: OnReceiveEventAction, private val seatUpData: Ref.ObjectRef<SeatUpData>) : (Boolean) -> Unit {
    override fun invoke(code: Boolean) {
        if (code)
            // The element is read at call time, so the reference's current value is the one used.
            owner.component.connectRTC(seatUpData.element)
    }

}
