/*
 * Supplies a SeatInfoList. Each call builds a new list over a new empty ArrayList, so callers
 * never share the list.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.ixrovio.live.liveroom.common.entity.SeatInfoList

object OtherSeatInfoListProvider : () -> SeatInfoList {
    override fun invoke(): SeatInfoList {
        return createSeatInfoList()
    }

    private fun createSeatInfoList(): SeatInfoList {
        val seatInfoList = SeatInfoList(ArrayList())

        return seatInfoList
    }

}
