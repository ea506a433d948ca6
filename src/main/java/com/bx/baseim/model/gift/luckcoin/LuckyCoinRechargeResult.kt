/*
 * Serializable result holding two non-null amounts, both kept as strings.
 */
package com.bx.baseim.model.gift.luckcoin

import java.io.Serializable

data class LuckyCoinRechargeResult(
    val balanceAmount: String,
    val luckyCoinAmount: String,
): Serializable
