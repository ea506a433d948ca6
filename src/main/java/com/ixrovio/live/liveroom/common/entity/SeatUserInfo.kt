package com.ixrovio.live.liveroom.common.entity

/**
 * Who sits on a seat (empty [uid] for nobody): uid, user name, avatar, whether it is the anchor,
 * the nickname, and the volume the seat is played at (0-100).
 */
data class SeatUserInfo(
    var uid: String = "",
    var userName: String = "",
    var avatar: String = "",
    var isAnchor: Boolean = false,
    var nickName: String = "",
    var volume: Int = 100
)
