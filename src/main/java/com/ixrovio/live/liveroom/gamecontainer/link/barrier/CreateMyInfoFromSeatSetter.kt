/*
 * Setter that turns the seat captured at construction into a new BarrierPKMyInfo. It copies the
 * seat id, the seat, game and mic states, and the user, and carries over only myMicState from the
 * incoming value. update brackets createFromSeat with AppMethodBeat calls, and createFromSeat
 * defers to PatchDispatcher when it reports support.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orZero
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.pattern.Setter

class CreateMyInfoFromSeatSetter<T: BarrierPKMyInfo?>(val seat: SeatInfo): Setter<BarrierPKMyInfo> {

    override fun update(data: BarrierPKMyInfo?): BarrierPKMyInfo {
        AppMethodBeat.i(52864);
        val createFromSeat = createFromSeat(data);
        AppMethodBeat.o(52864);
        return createFromSeat;
    }

    fun createFromSeat(data: BarrierPKMyInfo?): BarrierPKMyInfo {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 4565, 0)
        if (patchResult.isSupported) {
            return patchResult.result as BarrierPKMyInfo;
        }
        AppMethodBeat.i(52865);
        // A new object on every call, so later changes to data are never shared with the returned
        // info.
        val myInfo = BarrierPKMyInfo();
        myInfo.seatId = seat.seatId;
        myInfo.seatState = seat.seatState;
        myInfo.gameState = seat.gameState;
        myInfo.micState = seat.micState;
        myInfo.seatUserInfo = seat.user;
        // When data is null, orZero provides the microphone state; no other field of data is read.
        myInfo.myMicState = data?.myMicState.orZero;
        AppMethodBeat.o(52865);
        return myInfo;
    }
}
