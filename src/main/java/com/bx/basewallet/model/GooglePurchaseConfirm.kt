package com.bx.basewallet.model

import com.bx.core.net.BaseRequest
import java.io.Serializable

/**
 * Sent to the wallet service to confirm a Google Play purchase before it is consumed.
 */
data class GooglePurchaseConfirm(
    val productId: String?,
    val purchaseToken: String?,
    val packageName: String?,
    val accountId: String?
) : BaseRequest()

/**
 * The wallet service's answer to a purchase confirmation.
 */
data class GoogleResponse(val rechargeNo: String?, val state: String?) : Serializable
