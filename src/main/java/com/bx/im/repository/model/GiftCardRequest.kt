/*
 * Serializable request carrying only a required, non-null giftId.
 */
package com.bx.im.repository.model

import java.io.Serializable

data class GiftCardRequest(val giftId: String) : Serializable
