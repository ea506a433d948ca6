/*
 * Request body carrying one pay business type string, built on the shared BaseRequest type.
 */
package com.bx.basewallet.model

import com.bx.core.net.BaseRequest
import com.bx.soraka.trace.core.AppMethodBeat

data class PayChannelConfigRequestV2(val payBizType: String) : BaseRequest() {
    init {
        AppMethodBeat.i(2899)
        AppMethodBeat.o(2899)
    }
}
