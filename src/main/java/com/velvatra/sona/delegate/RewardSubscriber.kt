/*
 * Reduces a reward request result to a callback taking a code and a response: success gives code 0
 * with the response, and errors give a code with null. A null callback ignores both outcomes.
 */
package com.velvatra.sona.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.exception.ApiException
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.plugin.entity.RewardResponse
import com.velvatra.sona.util.NumberParse

class RewardSubscriber(var callback: ((Int, RewardResponse?) -> Unit)?) : ApiSubscriber<RewardResponse>() {

    public override fun onSuccess(data: RewardResponse?) {
        AppMethodBeat.i(49681);
        onRewardSuccess(data)
        AppMethodBeat.o(49681);
    }


    protected fun onRewardSuccess(rewardResponse: RewardResponse?) {
        AppMethodBeat.i(49678);
        callback?.invoke(0,rewardResponse)
        AppMethodBeat.o(49678);
    }

    override fun handleError(e: Throwable) {
        AppMethodBeat.i(49683);
        // The inherited error handling runs before the callback.
        super.handleError(e)
        if (e is ApiException) {
            // The ApiException code goes through NumberParse.parseIntOrDefault; a code that does
            // not parse falls back to 51001, the same code any non-ApiException error receives.
            callback?.invoke(NumberParse.parseIntOrDefault((e as ApiException).code, 51001),null)
        } else {
            callback?.invoke(51001,null)
        }
        AppMethodBeat.o(49683);
    }
}
