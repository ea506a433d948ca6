package com.ixrovio.wallet.data.request

import java.io.Serializable

/**
 * 订单支付渠道配置信息
 */
data class OrderPayChannelConfig(
    // 是否可支付
    val enable: Boolean = false,
    // 当前消费说明
    val msg: String?,
    // 是否需要充值
    val needRecharge: Boolean = true,
    // 充值说明
    val rechargeMsg: String?,
    // 资产数量
    val assetAmount: String?,
    // 充值支付通知
    val rechargeNotice: String?,
    // 支付金额
    val payAmount: String?,
    // 用户余额
    val userBalance: String?,
    // 支付按钮文案
    val buttonMsg: String?,
    // 首充文案
    val firstRechargeMsg: String?,
    // 产品详情
    val productDetail: String?,
    // 支付渠道列表
    val channels: List<WalletPayChannel>?
) : Serializable
