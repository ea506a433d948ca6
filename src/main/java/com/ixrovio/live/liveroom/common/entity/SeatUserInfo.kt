package com.ixrovio.live.liveroom.common.entity

/**
 * Who sits on a seat (empty [uid] for nobody): uid, user name, avatar, whether it is the anchor,
 * and the nickname.
 */
data class SeatUserInfo(
    var uid: String = "",
    var userName: String = "",
    var avatar: String = "",
    var isAnchor: Boolean = false,
    var nickName: String = ""
)
