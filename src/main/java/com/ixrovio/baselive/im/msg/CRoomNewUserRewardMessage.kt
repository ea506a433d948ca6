package com.ixrovio.baselive.im.msg

/**
 * A gift's first-time effect for its sender, built on the device from the reward result and played
 * once. It has no type number of its own and is never sent, like the other local room messages.
 */
class CRoomNewUserRewardMessage : AbsCRoomMessage(-1) {
    var customGiftEffect: GiftRewardMessage.CustomGiftEffect? = null
    var giftId: String? = null
}
