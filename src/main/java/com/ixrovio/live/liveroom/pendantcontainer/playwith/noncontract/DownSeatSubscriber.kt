/*
 * Reacts to the down-seat request result by clearing the user's NonContractMyInfo and putting a
 * new SeatInfo for the held seat id into the component's seat list. The same steps run whether the
 * reported flag is true or false.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class DownSeatSubscriber(
    private var seatId: String,
    private var component: XYZNonContractViewComponent,
) : XxqResultSubscriber<Boolean>() {
    override fun onSuccesses(aBoolean: Boolean) {
        AppMethodBeat.i(57964)
        handleDownSeat(aBoolean)
        AppMethodBeat.o(57964)
    }

    private fun handleDownSeat(isSuccess: Boolean) {
        var patchRedirect = PatchDispatcher.dispatch(
            arrayOf<Any?>(isSuccess),
            this,
            false,
            5897,
            0
        )
        // A supported dispatch skips the whole body, including the tracing calls.
        if (patchRedirect!!.isSupported) {
        } else {
            AppMethodBeat.i(57963)
            // ResetInfoOnDownSeat replaces the stored info with a fresh NonContractMyInfo.
            component.observe(NonContractMyInfo::class.java).update(ResetInfoOnDownSeat)
            val seatInfo: SeatInfo = SeatInfo(seatId)
            val value: SeatInfoList? =
                component.acquire(SeatInfoList::class.java)
            // The list is null when the component holds no SeatInfoList, and replaceSeat receives
            // it as it is.
            PlayWithConvertUtils.replaceSeat(seatInfo, value?.list)
            AppMethodBeat.o(57963)
        }
    }
}
