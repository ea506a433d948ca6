/*
 * Request with a channel business type and an optional payment amount.
 */
package com.bx.basewallet.model

import com.bx.core.net.BaseRequest
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * des  付费获取渠道信息
 **/
data class PayChannelRequest(val payChannelBizType: String, val payAmount: String?) :
    BaseRequest() {

    init {
        AppMethodBeat.i(2910)
        AppMethodBeat.o(2910)
    }

    /**
     * Delegates to the primary constructor with a null amount, so the init pair runs before this
     * one.
     */
    constructor(payChannelBizType: String) : this(payChannelBizType, null) {
        AppMethodBeat.i(2911)
        AppMethodBeat.o(2911)
    }
}
