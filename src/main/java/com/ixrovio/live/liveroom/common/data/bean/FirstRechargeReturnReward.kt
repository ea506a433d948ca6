package com.ixrovio.live.liveroom.common.data.bean

/** What a finished first recharge gives back: the gear's level (0 to 3), a note, an animation and the gifts. */
data class FirstRechargeReturnReward(
    var level: Int = 0,
    var note: String? = null,
    var animationUrl: String? = null,
    var firstRechargeReturnGifts: List<FirstRechargeRewardGift>? = null
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<FirstRechargeReturnReward>()
    }
}
