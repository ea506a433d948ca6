package com.ixrovio.live.liveroom.common.entity

/**
 * 直播间内连麦状态
 */
data class RoomAVLinkStatus(
    // 房主RTP连麦状态
    private val isRTPLinking: Boolean = false,
    val avatarUrl: String = "",
    val uid: String = "",
    val linkId: String = "",
    private val rtpData: String = "",

    /**
     * 连麦开始时间
     */
    val linkStartTime: Long? = 0,
    var micStatus: Boolean = true
)
