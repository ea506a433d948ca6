/*
 * Serializable request carrying a giftId that, unlike the other gift requests, may be null.
 */
package com.bx.im.repository.model

import java.io.Serializable

data class GiftCardAppraiseInfoRequest(val giftId: String?) : Serializable
