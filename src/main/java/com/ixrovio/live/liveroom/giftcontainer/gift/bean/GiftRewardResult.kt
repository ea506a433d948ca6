package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcelable
import com.ixrovio.live.liveroom.common.data.bean.GsonParcelable
import com.ixrovio.live.liveroom.common.data.bean.gsonCreator

/**
 * A gift sent (`/live/gift/reward` and the lottery's gifts): its trace id, the gift with its
 * effects and receiver, the combo hit, the gift's level after it, and the sender's remaining
 * diamonds and amount. Parcels as its JSON.
 */
data class GiftRewardResult(
    var traceId: String? = null,
    var rewardGift: RewardGiftInfo? = null,
    var giftHit: GiftHitInfo? = null,
    var giftLevel: GiftLevel? = null,
    var remainingDiamond: Long? = null,
    var remainingAmount: Long? = null
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftRewardResult> = gsonCreator()
    }
}

/**
 * The gift of a reward: id, name, image, price, type, effect type and effects, receiver, the
 * public-screen message types it makes, its room and the contribution it gave.
 */
data class RewardGiftInfo(
    var giftId: Int? = null,
    var giftName: String? = null,
    var giftImg: String? = null,
    var giftPrice: Int? = null,
    var giftType: Int? = null,
    var trickType: Int? = null,
    var giftTrick: GiftTrickInfo? = null,
    var receiveUser: ReceiveUserInfo? = null,
    var msgType: GiftMsgTypeInfo? = null,
    var liveRoomId: String? = null,
    var contribution: GiftContribution? = null
)

/**
 * What a reward added to the sender's contribution in the room (the room's week total).
 */
data class GiftContribution(
    var liveContribution: Long? = null
)

/**
 * The combo of a reward: hits so far, the super-combo hits, the image of the hit, and the gifts
 * of one send (the number chosen) and of the reward so far.
 */
data class GiftHitInfo(
    var hitCount: Int = 0,
    var superHitCount: Int? = null,
    var hitDepictImg: String? = null,
    var batchCount: Int? = null,
    var rewardCount: Int? = null
)

/**
 * How a reward was sent: the send button, a tap on a gift (normal, batch, super combo), or a
 * customized gift's send.
 */
enum class GiftRewardStatus {
    SEND,
    CLICK_NORMAL,
    CLICK_BATCH,
    CLICK_SUPER,
    CUSTOM_SEND
}
