/*
 * Base subscriber for consumption requests that maps failure codes to follow-ups: "8500" and
 * "8501" post recharge events on the live bus, and "9012" goes to the onLimitConsumption hook,
 * which the lottery subscriber overrides to retry.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.net.bean.ResponseResult

open class LiveConsumptionSubscriber<T> : XxqResultSubscriber<T>(null, true, "", false) {

    override fun onFailure(responseResult: ResponseResult<T>?) {
        AppMethodBeat.i(54871)
        super.onFailure(responseResult)
        val code = responseResult?.code
        val map = responseResult?.ext
        // code can only be "9012" when responseResult is non-null, so the !! holds; other codes
        // get only the base handling.
        when (code) {
            "8500" -> LiveHelper.postEvent(LiveEvent.RechargeHintEvent)
            "8501" -> LiveHelper.postEvent(LiveEvent.ShowFirstRechargeDialogEvent(true, map))
            "9012" -> onLimitConsumption(responseResult!!)
        }
        AppMethodBeat.o(54871)
    }

    open fun onLimitConsumption(result: ResponseResult<T>) {
        AppMethodBeat.i(54872)
        AppMethodBeat.o(54872)
    }

    override fun interceptResponse(result: ResponseResult<T>?): Boolean {
        AppMethodBeat.i(54873)
        // True only for "9012", the code routed to onLimitConsumption.
        val always = "9012" == result?.code
        AppMethodBeat.o(54873)
        return always
    }
}
