/*
 * Request with from and to user ids, plus a nullable trade number and trade time; its init block
 * only traces.
 */
package com.bx.basewallet.risk

import com.bx.core.net.BaseRequest
import com.bx.soraka.trace.core.AppMethodBeat

data class RiskInfoRequest(
        val fromUid: String,
        val toUid: String,
        val tradeNo: String?,
        val tradeTime: Long?
) : BaseRequest() {

    init {
        AppMethodBeat.i(3367)
        AppMethodBeat.o(3367)
    }

}
