/*
 * Builds a new BarrierPKMyInfo for use as a Setter from the seat and RTC data fixed at
 * construction. update wraps buildMyInfo in a trace pair. buildMyInfo first lets PatchDispatcher
 * take the call; otherwise it copies the seat fields and rtcInfo and keeps only myMicState from
 * the previous value.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.pattern.Setter

class MyInfoUpdater(private val seatInfo: SeatInfo, private val rtcInfo: RTCInfo) : Setter<BarrierPKMyInfo> {
    override fun update(input: BarrierPKMyInfo?): BarrierPKMyInfo {
        AppMethodBeat.i(44628)
        val result = buildMyInfo(input)
        AppMethodBeat.o(44628)
        return result
    }


    /**
     * Every local path returns a fresh object, so the input itself is never modified.
     */
    fun buildMyInfo(input: BarrierPKMyInfo?): BarrierPKMyInfo {
        // A supported dispatch returns its result before AppMethodBeat.i, so that path opens no
        // inner trace pair.
        val patchTuple: PatchResult = PatchDispatcher.dispatch(arrayOf(input), this, false, 3928, 0)
        if (patchTuple.isSupported) {
            return patchTuple.result as BarrierPKMyInfo
        }
        AppMethodBeat.i(44632)
        return BarrierPKMyInfo().apply {
            seatId = seatInfo.seatId
            seatState = seatInfo.seatState
            gameState = seatInfo.gameState
            micState = seatInfo.micState
            this@apply.rtcInfo = this@MyInfoUpdater.rtcInfo
            seatUserInfo = seatInfo.user
            this@apply.myMicState = input?.myMicState.intOrZero()
        }.apply {
            AppMethodBeat.o(44632)
        }
    }


}
