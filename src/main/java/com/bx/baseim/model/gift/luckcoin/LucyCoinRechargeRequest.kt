/*
 * Request extending BxBaseRequest with a head image count and a string money total.
 */
package com.bx.baseim.model.gift.luckcoin

import com.bx.core.net.BxBaseRequest

data class LucyCoinRechargeRequest(
        val headImageCnt: Int,
        val totalMoney: String,
): BxBaseRequest()
