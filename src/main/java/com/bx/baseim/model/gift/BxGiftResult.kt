/*
 * Wraps a nullable, mutable list of BxGiftInfo entries as one serializable result.
 */
package com.bx.baseim.model.gift

import java.io.Serializable

data class BxGiftResult(
    var giftList: MutableList<BxGiftInfo>? = null,
) : Serializable
