package com.ixrovio.live.liveroom.common.data.bean

/** The first recharge offer: one unit a price gear, each with its rewards. */
data class FirstRechargeReward(var firstRechargeRewardUnits: List<FirstRechargeRewardUnit>? = null) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<FirstRechargeReward>()
    }
}
