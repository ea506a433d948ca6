/*
 * Serializable price strings. priceUnit sits outside the constructor, so equals, hashCode and copy
 * ignore it.
 */
package com.bx.deal.business.model

import java.io.Serializable

data class PriceDTO constructor(
        val currentPrice: String?, // 当前价格
        val svipPrice: String?,
        val originPrice: String?,
        val icon: String?
) : Serializable {
    var priceUnit: String? = null
        private set
}
