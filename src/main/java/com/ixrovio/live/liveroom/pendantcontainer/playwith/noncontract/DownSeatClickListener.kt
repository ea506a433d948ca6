/*
 * Handles a dialog button press by asking the seat operation component to take the user down from
 * the seat held in seatInfo, then reporting the click to the auto tracker.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 从麦上位下来的点击监听
 *
 */
class DownSeatClickListener(private val component: XYZNonContractSeatOperationComponent, private val seatInfo: SeatInfo, private val seatId: String) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        // A supported dispatch ends the click here, so neither downSeat nor the tracker runs.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(di, i), this, false, 5848, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(57786);
        component.downSeat(seatInfo.seatId);
        AutoTrackerHelper.onDialogClick(di, i)
        AppMethodBeat.o(57786);
    }
}
