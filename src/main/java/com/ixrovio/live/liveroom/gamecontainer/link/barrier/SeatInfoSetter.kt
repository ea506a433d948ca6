/*
 * Setter that discards the incoming SeatInfo and always returns the seat given at construction;
 * update wraps reslove in AppMethodBeat calls.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.pattern.Setter

class SeatInfoSetter<T: SeatInfo?>(val seat: SeatInfo): Setter<SeatInfo> {

    override fun update(data: SeatInfo?): SeatInfo {
        AppMethodBeat.i(52868);
        val reslove = reslove(data);
        AppMethodBeat.o(52868);
        return reslove;
    }

    fun reslove(data: SeatInfo?): SeatInfo = seat;
}
