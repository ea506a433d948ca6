/*
 * Serializable price display values, compared field by field, including showSvip.
 */
package com.bx.deal.business.model

import java.io.Serializable

data class WinPriceDTO(
        val showSvip: Int,
        val icon: String?,
        val totalPrice: String?, // 总价
        val pricePrefix: String? // 价格前缀
) : Serializable
