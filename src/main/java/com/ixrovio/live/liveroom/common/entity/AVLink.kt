package com.ixrovio.live.liveroom.common.entity

/**
 * Description: A/V连麦状态数据
 *
 */
data class AVLink(
    var isLinking: Boolean,                     // 是否在连麦中
    var isNewLinking: Boolean = false,          // 是否为新连麦
    var isGaming: Boolean = false,              // 是否在游戏中
    var gameCode: String = "",                  // 游戏code
    var otherAnchorUid: String? = null,         // 其他主播uid
    var otherLiveId: String? = null,            // 其他直播id
    var otherLiveRoomId: String? = null         // 其他直播房间id
)
