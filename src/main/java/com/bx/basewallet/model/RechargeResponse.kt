/*
 * Holds the recharge call's answer and turns it into the pay library's request: every prepay field
 * goes into a PayRequestModel together with the order and pay numbers, whichever channel is named.
 */
package com.bx.basewallet.model

import com.elralix.pay.entity.PayRequestModel
import com.elralix.pay.entity.QQWalletPayItem
import com.elralix.pay.entity.UnionPayItem
import com.elralix.pay.entity.WxPackage
import java.io.Serializable

/**
 * Answer of the recharge call: the order, its state, and the prepay data of the channel chosen.
 */
data class RechargeResponse(
    val orderNo: String?,
    val payNo: String?,
    val state: String?,
    val returnMoney: String?,
    val alipayPrepay: String?,
    val weixinPrepay: WxPackage?,
    val unionPrepay: UnionPayItem?,
    val qqPayPrepay: QQWalletPayItem?
) : Serializable {

    enum class PayStatus { WAIT_PAY, COMPLETE, FAIL, CLOSE }

    /**
     * payChannel is passed on unchecked, and all four prepay fields are copied whether null or
     * not, so the model gets them side by side.
     */
    fun convert2PayRequestModel(payChannel: String?): PayRequestModel {
        return PayRequestModel.Builder()
            .setAlipayPrepay(alipayPrepay)
            .setWeixinPrepay(weixinPrepay)
            .setUnionPrepay(unionPrepay)
            .setQQWalletPayItem(qqPayPrepay)
            .setOrderNo(orderNo)
            .setPayNo(payNo)
            .setPayChannel(payChannel)
            .build()
    }
}
