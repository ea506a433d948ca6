/*
 * Acts as a Setter that ignores the SeatInfo passed to update and returns the one captured at
 * construction.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.pattern.Setter

/**
 * 捕获SeatInfo实例的Setter
 *
 */
class SeatInfoSetter(private val seatInfo: SeatInfo) : Setter<SeatInfo> {
    override fun update(o: SeatInfo?): SeatInfo {
        AppMethodBeat.i(57785);
        // The SeatInfo given at construction is always returned.
        val seatInfo: SeatInfo = getSeatInfo(o);
        AppMethodBeat.o(57785);
        return seatInfo;
    }

    /**
     * The argument may be null; the result is still non-null.
     */
    fun getSeatInfo(info: SeatInfo?): SeatInfo {
        return seatInfo;
    }
}
