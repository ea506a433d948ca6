/*
 * Single-method callback, usable as a Kotlin lambda, that receives the selected BxGiftInfo.
 */
package com.bx.baseim.listener

import com.bx.baseim.model.gift.BxGiftInfo

fun interface OnRewardClickListener {
    fun onGiftSelected(giftInfo: BxGiftInfo)
}
