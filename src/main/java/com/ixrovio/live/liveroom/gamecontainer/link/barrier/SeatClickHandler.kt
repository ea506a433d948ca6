/*
 * Reacts to a tap on a seat by finding it in the component's seat list and branching on its
 * seatState: states 1 and 4 warn other users that the seat is taken, states 4 and 0 can lead to
 * upSeat after a mic permission check, and state 2 opens an operation sheet.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 麦位单击事件处理器
 */
class SeatClickHandler(private val component: LiveLinkBarrierPKSeatOperationComponent) : (String?) -> Unit {

    override fun invoke(seatId: String?): Unit {
        // A null id, list or seat list, or no seat matching seatId, ends the click silently.
        if (seatId == null) return
        val mySeatInfoList = component.mySeatInfoList
                ?: return
        val seatInfoList = mySeatInfoList.list
                ?: return
        val theTargetSeat = seatInfoList.firstOrNull { it.seatId == seatId }
                ?: return
        when {
            theTargetSeat.seatState == 1 -> {
                // 座位上不是当前用户时提示被占用
                if (isLiveUser(theTargetSeat.user.uid).not()) {
                    LuxToast.show("麦位被占用，请稍后再试")
                }
            }
            // In state 4 only the user already on the seat can take it again through upSeat; the
            // failure callback of the permission check does nothing.
            theTargetSeat.seatState == 4 -> {
                if (isLiveUser(theTargetSeat.user.uid).not()) {
                    LuxToast.show("麦位被占用，请稍后再试")
                }else{
                    component.checkMicPermission({
                        component.upSeat(seatId, component.successCallback)
                    }) { }
                }
            }
            theTargetSeat.seatState == 0 -> {
                val info = component.acquire(BarrierPKMyInfo::class.java)
                // If my info already marks a seat as occupied, changing seats is refused; a null
                // info or flag counts as false, so upSeat goes ahead.
                if (info?.isSeatOccupied.booleanOrFalse) {
                    LuxToast.show("暂不支持更换座位")
                } else {
                    component.checkMicPermission({
                        component.upSeat(seatId, component.successCallback)
                    }) { }
                }
            }
            // State 2 opens the sheet for any user, and all other states are ignored.
            theTargetSeat.seatState == 2 -> {
                component.showOperationSheet(theTargetSeat)
            }
            else -> {
            }
        }
    }
}
