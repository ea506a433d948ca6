package com.bx.basewallet.model

import java.io.Serializable

/**
 * 充值状态信息
 */
data class RechargePostSuccessRequest(val payId: String? = null,
                                      val payChannel:String? = null,//GP 或者商户号
                                      val productId:String? = null,//产品id
                                      val payAmount:String? = null,//金额
                                      val isOtherPay:String? = null,
                                      val rechargedShowNo:String? = null//货单
) : Serializable {
}
