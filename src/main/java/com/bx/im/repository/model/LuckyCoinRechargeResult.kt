/*
 * Outcome of a lucky coin recharge, with the account balance and the coin count both held as
 * strings.
 */
package com.bx.im.repository.model

import java.io.Serializable

/**
 * Both fields are non-null.
 */
data class LuckyCoinRechargeResult(
    val balanceAmount: String, //账号余额
    val luckyCoinAmount: String //幸运币数量
):Serializable
