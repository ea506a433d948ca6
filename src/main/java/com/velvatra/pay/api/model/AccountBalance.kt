package com.velvatra.pay.api.model

import java.io.Serializable

/**
 * The user's wallet: diamonds (the general and the nobility ones, and what the balance tip says of
 * them), stars, charm, and the pages that explain the stars and the charm.
 */
data class AccountBalance(
    var diamondAmount: Long = 0L,
    var balanceDiamond: Long = 0L,
    var balanceDiamondGeneral: Long? = 0L,
    var balanceDiamondNobility: Long? = 0L,
    var balanceInstruction: String? = null,
    var balanceStar: Long = 0L,
    var charmAmount: Long = 0L,
    var starSchemeUrl: String? = null,
    var charmSchemeUrl: String? = null
) : Serializable
