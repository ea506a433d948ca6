/*
 * Subscriber for a paid up-seat request that splits the outcome between two callbacks. On success
 * it passes the possibly null SeatUpData on. On failure it runs the base handling first and then
 * passes the response on.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.SeatUpData
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.net.bean.ResponseResult
import com.velvatra.avenger.base.PatchDispatcher

class UpSeatPayReqSubscriber(
    private val successCallback: (SeatUpData?) -> Unit,
    private val failureCallback: (ResponseResult<SeatUpData>) -> Unit,
    allowedNoNet:Boolean): XxqResultSubscriber<SeatUpData>(null, allowedNoNet){
    override fun onSuccesses(model: SeatUpData?) {
        AppMethodBeat.i(57808)
        handleSuccess(model)
        AppMethodBeat.o(57808)
    }

    private fun handleSuccess(model: SeatUpData?) {
        // Both handlers share dispatch id 5861 and are told apart by the last argument: 0 for
        // success and 1 for failure.
        PatchDispatcher.dispatch(arrayOf(model), this, false, 5861, 0).isSupported && return
        AppMethodBeat.i(57807)
        successCallback.invoke(model)
        AppMethodBeat.o(57807)
    }

    override fun onFailure(responseResult: ResponseResult<SeatUpData>?) {
        PatchDispatcher.dispatch(arrayOf(responseResult), this, false, 5861, 1).isSupported && return
        AppMethodBeat.i(57809)
        super.onFailure(responseResult)
        // A null response stops after the base handling. This means a failure callback such as
        // UpSeatFailCallback only ever receives non-null results.
        responseResult?.let { failureCallback.invoke(it) }
        AppMethodBeat.o(57809)
    }

}
