/*
 * Reacts to a click on a seat id by choosing an action from the matching seat's seatState. The
 * seat is looked up in the component's own mySeatInfoList. A null id, an unknown id or a state
 * other than 0, 1, 2 or 4 does nothing. Both paths that take a seat go through checkMicPermission
 * before upSeat.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

class UpdateSeatGroupViewAction(
    private val component: XYZBarrierPKSeatOperationComponent,
    private val mySeatInfoList: SeatInfoList,
    private val otherSeatInfoList: SeatInfoList
) : Function1<String?, Unit> {
    override fun invoke(clickedSeatId: String?) {
        if (PatchDispatcher.dispatch(arrayOf(clickedSeatId), this, false, 3932, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44822)
        clickedSeatId?.also { seatId ->
            // 根据点到的SeatView，获得mySeatInfoList中对应的SeatInfo
            val seatInfo = component.mySeatInfoList?.list?.firstOrNull { it.seatId == seatId }
            seatInfo?.also {
                when {
                    // State 1 never takes the seat. It only shows a toast, and when isLiveUser
                    // holds for the occupant's uid, nothing happens.
                    it.seatState == 1 -> {
                        // 当前的麦位有人正在使用
                        if (!it.user.uid.isLiveUser()) {
                            LuxToast.show("麦位被占用，请稍后再试")
                        }
                    }

                    // 执行上座逻辑
                    it.seatState == 4 -> {
                        // 当前的麦位有人正在使用
                        if (!it.user.uid.isLiveUser()) {
                            LuxToast.show("麦位被占用，请稍后再试")
                        }
                        else {
                            // This branch is reached in state 4 only when isLiveUser holds for the
                            // occupant's uid. The grant callback calls upSeat with the component's
                            // successCallback.
                            component.checkMicPermission({
                                component.upSeat(seatId, component.successCallback)
                            }, SeatChangeNoOp)

                        }
                    }

                    it.seatState == 0 -> {
                        val myInfo = component.acquire(BarrierPKMyInfo::class.java)
                        // Example: in state 0, if the acquired BarrierPKMyInfo has isSeatOccupied
                        // true, only the toast shows and upSeat is not called.
                        if (myInfo?.isSeatOccupied.booleanOrFalse()) {
                            LuxToast.show("暂不支持更换座位")
                        } else {
                            // 执行上座逻辑
                            component.checkMicPermission({
                                component.upSeat(seatId, component.successCallback)
                            }, SeatSwapNoOp)
                        }
                    }

                    it.seatState == 2 -> {
                        // State 2 opens the operation sheet for this seat without any permission
                        // check.
                        component.showOperationSheet(it)
                    }
                }
            }
        }
        AppMethodBeat.o(44822)
    }
}
