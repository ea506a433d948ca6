/*
 * Pairs a nullable title and subTitle with a mutable BxGiftInfo list, all serializable.
 */
package com.bx.baseim.model.gift

import java.io.Serializable

data class BxGreetingGiftResult(
    val title: String?,
    val subTitle: String?,
    var giftList: MutableList<BxGiftInfo>? = null,
) : Serializable
