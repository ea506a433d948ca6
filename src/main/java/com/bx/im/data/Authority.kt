package com.bx.im.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * What the user may do in one session, as the server last answered it (one row a session, kept
 * with the time it was fetched): block, chat, send voice, pictures, photos, gifts, games, calls,
 * cards, positions, orders, coupons and the rest, each with the message shown when it isn't
 * allowed.
 */
@Entity(tableName = "im_authority")
class Authority(@PrimaryKey var authorityId: String) {
    var userId: String? = null
    var toUid: String? = null
    var sessionType: Int = 0
    var updateTime: Long = 0
    var block: Boolean = false
    var blockMsg: String? = null
    var chat: Boolean = false
    var chatMsg: String? = null
    var voice: Boolean = false
    var voiceMsg: String? = null
    var picture: Boolean = false
    var pictureMsg: String? = null
    var photograph: Boolean = false
    var photographMsg: String? = null
    var gift: Boolean = false
    var giftMsg: String? = null
    var game: Boolean = false
    var gameMsg: String? = null
    var voiceCall: Boolean = false
    var voiceCallMsg: String? = null
    var videoCall: Boolean = false
    var videoCallMsg: String? = null
    var card: Boolean = false
    var cardMsg: String? = null
    var position: Boolean = false
    var positionMsg: String? = null
    var order: Boolean = false
    var orderVisible: Boolean = false
    var orderMsg: String? = null
    var gameCard: Boolean = false
    var gameCardMsg: String? = null
    var inviteOrder: Boolean = false
    var inviteOrderVisible: Boolean = false
    var inviteOrderMsg: String? = null
    var coupon: Boolean = false
    var couponVisible: Boolean = false
    var couponMsg: String? = null
    var intimacy: Boolean = false
    var intimacyVisible: Boolean = false
    var intimacyMsg: String? = null
    var groupBanned: Boolean = false
    var groupBannedMsg: String? = null
    var userGroupBanned: Boolean = false
    var userGroupBannedMsg: String? = null
    var sayHiWithGift: Int = 0
    var sayHiWithGiftType: Int = 0
}
