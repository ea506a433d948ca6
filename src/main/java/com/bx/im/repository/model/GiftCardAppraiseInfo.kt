/*
 * Serializable holder for two gift card flags, isRate and isRatePraise.
 */
package com.bx.im.repository.model

import java.io.Serializable

data class GiftCardAppraiseInfo(val isRate: Boolean, val isRatePraise: Boolean) : Serializable
