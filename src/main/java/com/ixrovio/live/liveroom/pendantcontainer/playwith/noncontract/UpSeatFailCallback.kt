/*
 * Handles a failed go-on-mic request for one seat by choosing a reaction from the response code.
 * Recharge hints are posted on the live bus, the consumption-limit code starts a check that can
 * retry, and any other code shows the server message. component and seatId are public so that
 * UpSeatRetryCallback can repeat the up-seat call for the same seat.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.data.bean.SeatUpData
import com.ixrovio.network.checkLimitConsumption
import com.mivomex.common.toastview.ToastUtil
import com.elralix.net.bean.ResponseResult
import com.velvatra.avenger.base.PatchDispatcher

class UpSeatFailCallback(val component: XYZNonContractSeatOperationComponent, val seatId: String) : (ResponseResult<SeatUpData>) -> Unit {

    override fun invoke(result: ResponseResult<SeatUpData>) {
        PatchDispatcher.dispatch(arrayOf(result), this, false, 5855, 0).isSupported && return
        AppMethodBeat.i(57797)
        when (result.code) {
            "8500" -> {
                //显示充值提示
                LiveHelper.postEvent(LiveEvent.RechargeHintEvent)
            }
            "8501" -> {//显示首充提示
                LiveHelper.postEvent(LiveEvent.ShowFirstRechargeDialogEvent(true, result.ext))
            }
            "9012" -> {//限制消费验证，通过后重试上麦
                // The retry callback keeps a reference to this object so it can reach component
                // and seatId later.
                checkLimitConsumption(result.ext, UpSeatRetryCallback(this))
            }
            else -> {
                // Codes are compared as strings, and every code not listed above ends up here.
                ToastUtil.showToast(result.msg)
            }
        }
        AppMethodBeat.o(57797)
    }
}
