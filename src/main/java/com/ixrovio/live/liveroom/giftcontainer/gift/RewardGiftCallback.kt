package com.ixrovio.live.liveroom.giftcontainer.gift

/** Told of a send's outcome (success with the reward, or the refused answer), written from its callers: the reward subscribers and the panels that send. */
interface RewardGiftCallback {
    fun onReward(result: RewardCallBackResult)
}
