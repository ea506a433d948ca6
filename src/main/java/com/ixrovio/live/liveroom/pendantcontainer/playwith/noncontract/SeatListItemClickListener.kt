/*
 * Handles a tap on one entry in the seat list. It finds the seat whose seatId equals the tapped
 * view's tag in the component's SeatInfoList, sends a click event, then picks an action from the
 * seat's state. States 1 and 4 show an occupied toast unless the seat's uid passes isLiveUser.
 * Free seats go through component.checkPermission before upSeat, and state 2 opens the component's
 * operation sheet.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.NonContractPanelInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class SeatListItemClickListener(private val index: Int, private val context: Context, private val component: XYZNonContractSeatOperationComponent, private val list: ArrayList<*>, private val layout: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        // When the dispatcher reports the call as supported, the whole handler is skipped,
        // including click tracking and the AppMethodBeat pair.
        if (PatchDispatcher.dispatch(arrayOf(v), this, false, 5865, 0).isSupported) return
        else {
            // AppMethodBeat.i is paired with AppMethodBeat.o under the same id at the end, so both
            // must stay on the same path.
            AppMethodBeat.i(57816)
            // The clicked seat is found by the seat id stored in the view's tag
            val seat = component.acquire(SeatInfoList::class.java)?.list?.firstOrNull { it.seatId == v.tag }
            // If no seat matches (no list yet, or a tag equal to no seatId), there is no tracking
            // event and no action, and only the view click is recorded.
            seat?.let { it ->

                HashMap<String, String>().apply {
                    // Position is sent 1-based, so the first item, index 0, is reported as "1".
                    put("index", "${index + 1}")
                    // The flag is true when the panel's seatPrice is 0 or the panel info is
                    // absent, so a missing panel counts as free.
                    put("state", PlayWithConvertUtils.getSeatStatusCode(it, (component.acquire(NonContractPanelInfo::class.java)?.seatPrice
                            ?: 0) == 0))
                    YppTracker.trackClickWithParams("ElementId-9BHDA9CF", "PageId-H89A69BG", this)
                }
                when {
                    // For state 1, a user for whom isLiveUser is true gets no feedback and no
                    // sit-down path, unlike state 4.
                    it.seatState == 1 -> if (!it.user.uid.isLiveUser())
                        LuxToast.show("麦位被占用，请稍后再试")
                    it.seatState == 4 -> {
                        if (!it.user.uid.isLiveUser())
                            LuxToast.show("麦位被占用，请稍后再试")
                        else component.checkPermission(it.seatId, { component.upSeat(it.seatId) }, {})
                    }
                    it.seatState == 0 -> {
                        // Already holding a seat blocks taking another, and a missing
                        // NonContractMyInfo counts as not seated.
                        if (component.acquire(NonContractMyInfo::class.java)?.isSeatInUse() == true)
                            LuxToast.show("暂不支持更换座位")
                        else
                            component.checkPermission(it.seatId, { component.upSeat(it.seatId) }, {})
                    }
                    // Any state not listed here, such as 3, does nothing beyond the tracking.
                    it.seatState == 2 -> component.showOperationSheet(it)
                }
            }
            AutoTrackerHelper.onViewClick(v)
            AppMethodBeat.o(57816)
        }

    }
}
