package com.bx.basewallet.model

import com.bx.core.net.BaseRequest

/**
 * Body of the recharge call: the channel, the biz type, the product or the free amount, and for a
 * recharge paid for another user, that user's number.
 */
data class RechargeRequest(
    val payChannel: String?,
    val payChannelBizType: String?,
    val productId: String?,
    val payAmount: String?
) : BaseRequest() {
    var isOtherPay: String? = null
    var scene: String? = null
    var rechargedShowNo: String? = null
}
