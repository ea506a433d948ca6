package com.bx.basewallet.model

import java.io.Serializable

/**
 * @desc: 微信支付预支付实体
 */
data class WexinPrePay(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageValue: String,
    val noncestr: String,
    val timestamp: String,
    val signType: String,
    val sign: String
) :Serializable{

}
