package com.bx.basewallet.model

import com.bx.core.net.BaseRequest
import java.io.Serializable

/**
 * The pay channels offered for a recharge, and whether paying is possible at all (msg says why
 * not).
 */
data class OrderPayChannelConfig(
    val enable: Boolean,
    val msg: String?,
    val channels: List<WalletPayChannel>?
) : Serializable

/**
 * Asks the channel config of a biz type, for the amount chosen (and the pay id of an H5 game's
 * payment).
 */
data class PayChannelConfigRequest(
    val payChannelBizType: String,
    val payAmount: String?,
    val payId: String?
) : BaseRequest()
