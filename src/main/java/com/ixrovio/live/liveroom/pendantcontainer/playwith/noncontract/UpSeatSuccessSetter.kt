/*
 * Setter that replaces the stored SeatInfo with the one given at construction. The current value
 * passed to update, null or not, is ignored.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.pattern.Setter

class UpSeatSuccessSetter(private val seatInfo: SeatInfo) : Setter<SeatInfo?> {
    override fun update(o: SeatInfo?): SeatInfo {
        AppMethodBeat.i(57798)
        return returnSeatInfo(o).also {
            AppMethodBeat.o(57798)
        }
    }

    private fun returnSeatInfo(info: SeatInfo?): SeatInfo {
        return this.seatInfo
    }
}
