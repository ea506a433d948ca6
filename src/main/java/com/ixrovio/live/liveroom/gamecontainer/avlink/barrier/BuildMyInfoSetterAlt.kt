/*
 * Does the same work as BuildMyInfoSetter: every update returns a new BarrierPKMyInfo filled from
 * the constructor's SeatInfo, with myMicState carried over from the previous value.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.pattern.Setter

/**
 * 构建 BarrierPKMyInfo 的 Setter
 */
class BuildMyInfoSetterAlt<T>(private val seatInfo: SeatInfo) : Setter<T> {
    override fun update(origin: T): T {
        // An origin that is neither a BarrierPKMyInfo nor null fails the cast; origin itself is
        // never modified.
        return buildMyInfo(origin as BarrierPKMyInfo?) as T
    }

    private fun buildMyInfo(origin: BarrierPKMyInfo?): BarrierPKMyInfo {
        val myInfo = BarrierPKMyInfo()
        myInfo.seatId = seatInfo.seatId
        myInfo.seatState = seatInfo.seatState
        myInfo.gameState = seatInfo.gameState
        myInfo.micState = seatInfo.micState
        myInfo.seatUserInfo = seatInfo.user
        // 沿用原有信息中的 myMicState
        myInfo.myMicState = origin?.myMicState.intOrZero()
        return myInfo
    }

}
