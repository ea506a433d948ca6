/*
 * Holds the data for a recharge screen: the product list, the rate text, the SLA info, the margin
 * notice and highlight, and the billing address. It is Serializable so it can be passed as a
 * whole. The isGooglePlay flag tells which channel the data is for.
 */
package com.bx.basewallet.model

import java.io.Serializable

/**
 * @Description 充值信息
 */
data class RechargeInfo(var productResponseList: MutableList<RechargeListItem>,
                        val rate: String,
                        val rateDesc: String?,
                        val slaResponse: SLAInfo,
                        val rechargeMarginNotice: String,
                        val marginHighLight: String,
                        var isGooglePlay: String?,
                        val billAddress: String?

) : Serializable {
    companion object {
        const val APP_TYPE_GOOGLE_PLAY = "GP"
        const val APP_TYPE_CN = "CN"
    }

    /**
     * Returns true only when the flag is exactly "GP". A null flag, "CN" or any other value gives
     * false.
     */
    fun isGooglePlayChannel(): Boolean {
        return APP_TYPE_GOOGLE_PLAY == isGooglePlay
    }
}
