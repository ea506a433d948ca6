package com.bx.basewallet.model

import java.io.Serializable

/**
 * The balances shown on the recharge page.
 */
data class RechargeAccountInfo(val balance: String?, val diamond: String?, val starDiamond: String?) : Serializable
