/*
 * Serializable result of a recharge check, holding a pass flag, a tip text and the order number;
 * all three fields are non-null.
 */
package com.bx.basewallet.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * des 充值校验返回参数
 **/
data class RechargeCheckResult(
        /**
         * 是否能够充值，true表示能够充值
         */
        val passValidation: Boolean,
        /**
         * 校验提示
         */
        val tips: String,
        /**
         * 充值订单号
         */
        val rechargeNo: String
) : Serializable {
    init {
        AppMethodBeat.i(2975)
        AppMethodBeat.o(2975)
    }
}
