/*
 * Holds the user's own seat, game and mic state for a barrier PK, and derives flags from its
 * integer codes.
 */
package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.live.liveroom.common.data.bean.RTCInfo

/**
 * Description: 防守阵位PK我的信息
 *
 */
data class BarrierPKMyInfo(
    var seatId: String? = null,
    var seatState: Int = 0, //0- 初始状态, 1- 等待上麦状态，2.- 游戏中，3-观战中
    var gameState: Int = 0, //游戏状态，0-未开局，1-进行中，2-已结束
    var micState: Int = 0,  // 0 麦克关闭 1 麦克打开
    var myMicState: Int = 0, // 0 麦克关闭 1 麦克打开
    var playIngTimeRemark: String = "", // 游戏进行的时间
    var seatUserInfo: SeatUserInfo = SeatUserInfo(),
    var rtcInfo: RTCInfo? = null // 可能为空
) {
    /**
     * Also true when gameState is 2 (ended), not only while in progress.
     */
    val isGaming
        get() = gameState > 0

    /**
     * The waiting state 1 does not count.
     */
    val isSeatOccupied
        get() = seatState == 2 || seatState == 3

    /**
     * Either flag at 1 makes this false.
     */
    val isMicClosed
        get() = micState == 0 && myMicState == 0
}
