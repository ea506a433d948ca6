/*
 * Recharge check request sending the amount and target product id, both kept as non-null strings
 * rather than numbers.
 */
package com.bx.basewallet.model

import com.bx.core.net.BaseRequest
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * des  充值校验请求参数
 **/
data class RechargeCheckRequest(
        /**
         * 充值金额
         */
        val rechargeAmount: String,
        /**
         * 目标商品id
         */
        val productId: String
) : BaseRequest() {
    init {
        AppMethodBeat.i(2958)
        AppMethodBeat.o(2958)
    }
}
