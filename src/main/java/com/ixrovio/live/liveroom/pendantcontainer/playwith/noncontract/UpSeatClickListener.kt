/*
 * Handles the user's own seat button, where the NonContractMyInfo passed in decides whether to end
 * play, ask to play or take a seat. With an active seat, game state 2 asks for confirmation before
 * component.endPlay and state 1 does nothing. Any other state shows an alert when some seat in
 * SeatInfoList is playing, or else calls component.intendPlay. Without an active seat and with a
 * seatState other than 1, it runs component.checkPermission and then upSeat.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.NonContractPanelInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class UpSeatClickListener(private val component: XYZNonContractSeatOperationComponent, private val info: NonContractMyInfo) : View.OnClickListener {

    override fun onClick(v: View) {
        if (PatchDispatcher.dispatch(arrayOf(v), this, false, 5873, 0).isSupported) return
        else {
            AppMethodBeat.i(57830)
            if (info.isSeatActive()) {
                if (info.gameState == 2)
                    component.context?.run {
                        LuxAlertDialog.Builder(this)
                                .setMessage("结束后，将不在进行组队，确定要结束吗？")
                                .setPositiveButton("确定") { dialog, which ->
                                    component.endPlay()
                                    // The positive-button lambda reports its own click, since it
                                    // does not use the shared dismiss listeners.
                                    AutoTrackerHelper.onDialogClick(dialog, which)
                                }
                                .setNegativeButton("取消", UpSeatCancelListener.DISMISS_LISTENER)
                                .show()
                    }
                else if (info.gameState == 1) {
                    AutoTrackerHelper.onViewClick(v)
                    AppMethodBeat.o(57830)
                    // This early return repeats the closing tracking and AppMethodBeat.o, so the
                    // trace pair stays balanced on this path.
                    return
                } else {
                    // Any seat whose game state is 2 (playing) blocks the request.
                    val busySeat = component.acquire(SeatInfoList::class.java)?.list?.firstOrNull { it.gameState == 2 }
                    if (busySeat != null) {
                        component.context?.run {
                            LuxAlertDialog.Builder(this)
                                    .setMessage("主播当前和他人正在一起玩，请在主播结束后再试")
                                    .setPositiveButton("知道了", UpSeatAckListener.DISMISS_LISTENER)
                                    .show()
                        }
                    } else {
                        // The seat id comes from the component's current NonContractMyInfo, not
                        // from info, and an empty id is sent when none is available.
                        component.intendPlay(component.acquire(NonContractMyInfo::class.java)?.seatId
                                ?: "")
                        YppTracker.trackClickWithParams("ElementId-HBBH69C5", "PageId-H89A69BG", null)
                    }
                }
            } else if (info.seatState != 1) {
                // It passes an empty seat id and calls upSeat with no argument, unlike the
                // list-item path, which passes the tapped seatId.
                component.checkPermission("", { component.upSeat() }, {})
                // state is "1" when seatPrice is 0 or the panel info is missing, and "2"
                // otherwise; for example, a seatPrice of 50 gives "2".
                YppTracker.trackClickWithParams("ElementId-83E75EHG", "PageId-H89A69BG", mapOf("state" to if ((component.acquire(NonContractPanelInfo::class.java)?.seatPrice ?: 0) == 0) "1" else "2"))
            }
            AutoTrackerHelper.onViewClick(v)
            AppMethodBeat.o(57830)

        }

    }
}
