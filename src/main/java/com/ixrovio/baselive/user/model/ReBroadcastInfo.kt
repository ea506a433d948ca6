package com.ixrovio.baselive.user.model

/**
 * 重播开始时下发的重播信息
 */
data class ReBroadcastInfo(
    val liveRoomId: String? = null,
    val title: String? = null
)
