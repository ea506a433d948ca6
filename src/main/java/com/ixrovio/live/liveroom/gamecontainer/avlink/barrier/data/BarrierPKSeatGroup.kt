package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data

import com.ixrovio.live.liveroom.common.entity.SeatInfo

/**
 * 连麦 PK 的 座位集合
 */
data class BarrierPKSeatGroup(
    /**
     * 我的主持人
     */
    val mySeatList: ArrayList<SeatInfo>,
    /**
     * 对方的主持人
     */
    val otherSeatList: ArrayList<SeatInfo>
)
