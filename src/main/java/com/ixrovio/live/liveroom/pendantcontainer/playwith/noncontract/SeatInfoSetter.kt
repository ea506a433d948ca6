package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.pattern.Setter

/**
 * 捕获SeatInfo实例的Setter
 *
 */
class SeatInfoSetter(private val seatInfo: SeatInfo) : Setter {
    override fun update(o: Any?): Any {
        AppMethodBeat.i(57785);
        // The argument must be a SeatInfo or null. The SeatInfo given at construction is always
        // returned.
        val seatInfo: SeatInfo = getSeatInfo(o as SeatInfo?);
        AppMethodBeat.o(57785);
        return seatInfo;
    }

    fun getSeatInfo(info: SeatInfo?): SeatInfo {
        return seatInfo;
    }
}
