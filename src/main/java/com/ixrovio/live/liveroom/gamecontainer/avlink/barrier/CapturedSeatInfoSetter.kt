/*
 * A Setter that discards the incoming value and always returns the SeatInfo captured at
 * construction.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.pattern.Setter

/**
 * 返回捕获的座位信息的 Setter
 */
class CapturedSeatInfoSetter<T>(private val seatInfo: SeatInfo) : Setter<T> {
    override fun update(origin: T): T {
        // Every call hands out that same SeatInfo instance.
        return getCapturedSeatInfo(origin as SeatInfo?) as T
    }

    private fun getCapturedSeatInfo(origin: SeatInfo?): SeatInfo {
        return seatInfo
    }

}
