/*
 * Builds a new BarrierPKMyInfo from the given SeatInfo and RTCInfo each time update is called, as
 * a Setter that receives the previous value.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.pattern.Setter

class MyInfoSetter(private val seatInfo: SeatInfo, private val rtcInfo: RTCInfo?) : Setter<BarrierPKMyInfo> {
    override fun update(previous: BarrierPKMyInfo?): BarrierPKMyInfo {
        return buildMyInfo(previous)
    }

    private fun buildMyInfo(previous: BarrierPKMyInfo?) = BarrierPKMyInfo().apply {
        this.seatId = seatInfo.seatId
        this.seatState = seatInfo.seatState
        this.gameState = seatInfo.gameState
        this.micState = seatInfo.micState
        this.rtcInfo = this@MyInfoSetter.rtcInfo
        this.seatUserInfo = seatInfo.user
        // myMicState is the only field carried over from the previous value; a null previous value
        // or myMicState becomes 0 through intOrZero.
        this.myMicState = previous?.myMicState.intOrZero()
    }
}
