/*
 * Serializable request pairing a required giftId with the isRatePraise flag.
 */
package com.bx.im.repository.model

import java.io.Serializable

data class GiftCardPraiseRequest(val giftId: String, val isRatePraise: Boolean) : Serializable
