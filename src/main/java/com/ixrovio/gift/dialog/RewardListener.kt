package com.ixrovio.gift.dialog

/**
 * Told by the reward panel when a gift was sent.
 */
interface RewardListener {
    fun rewardSuccess()
}
