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
 * Asks the channel config of a biz type, for the channel and amount chosen.
 */
data class PayChannelConfigRequest(
    val payChannelBizType: String,
    val payChannel: String?,
    val payAmount: String?
) : BaseRequest()
