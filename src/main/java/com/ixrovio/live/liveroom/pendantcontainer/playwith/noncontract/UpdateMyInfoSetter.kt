/*
 * Setter that builds a fresh NonContractMyInfo from a seat and optional RTC info, discarding
 * whatever value was stored before. update delegates to buildMyInfo and wraps it in its own
 * AppMethodBeat pair.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Setter

class UpdateMyInfoSetter(private val seatInfo: SeatInfo, private val rtcInfo: RTCInfo?) : Setter<NonContractMyInfo?> {
    override fun update(o: NonContractMyInfo?): NonContractMyInfo {
        AppMethodBeat.i(57810)
        return buildMyInfo(o).also {
            AppMethodBeat.o(57810)
        }
    }

    private fun buildMyInfo(info: NonContractMyInfo?): NonContractMyInfo {
        // When the dispatch is supported, its result is cast to NonContractMyInfo and returned as
        // is. This skips buildMyInfo's own i/o pair, while update's exit call still runs.
        PatchDispatcher.dispatch(arrayOf(info), this, false, 5862, 0).run {
            if (isSupported){
                return this.result as NonContractMyInfo
            }
        }
        AppMethodBeat.i(57811)
        // The old info is not copied, so any field not set below, such as myMicState, keeps the
        // value the constructor gives it.
        val myInfo = NonContractMyInfo()
        myInfo.seatId = this.seatInfo.seatId
        myInfo.uid = this.seatInfo.user.uid
        myInfo.seatState = this.seatInfo.seatState
        myInfo.gameState = this.seatInfo.gameState
        myInfo.micState = this.seatInfo.micState
        // rtcInfo may be null and is stored exactly as given.
        myInfo.rtcInfo = rtcInfo
        myInfo.volume = this.seatInfo.user.volume
        AppMethodBeat.o(57811)
        return myInfo
    }
}
