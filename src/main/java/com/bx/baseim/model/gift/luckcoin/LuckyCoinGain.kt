/*
 * Serializable data with display texts, an image URL, amount, price and two count limits
 * defaulting to 50 and 999.
 */
package com.bx.baseim.model.gift.luckcoin

import java.io.Serializable

data class  LuckyCoinGain(
    val title: String?,
    val subTitle: String?,
    val imgUrl: String?,
    val notice: String?,
    val subNotice: String?,
    val headNumLimit: Int = 50,
    val numLimitEachTime: Int = 999,
    val amount: String?,
    val price: String?
    ): Serializable
