package com.ixrovio.live.liveroom.common.data.bean

/**
 * A gift of a first recharge gear: picture, name and description, amount, validity in days, type
 * (1 with its total price, 4 and 5 gifts, 8 a noble card) and the gift panel's id and tab.
 */
data class FirstRechargeRewardGift(
    var giftId: String? = null,
    var tabId: String? = null,
    var giftType: Int? = null,
    var giftName: String? = null,
    var giftDesc: String? = null,
    var giftPicture: String? = null,
    var amount: Int? = null,
    var giftDuration: Int? = null,
    var totalPrice: Int? = null
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<FirstRechargeRewardGift>()
    }
}
