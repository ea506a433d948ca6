package com.ixrovio.live.liveroom.gamecontainer.link.barrier.data

import com.ixrovio.live.liveroom.common.entity.SeatInfo
import java.util.ArrayList

/**
 * 麦位
 */
data class BarrierPKSeatGroup(var mySeatList: ArrayList<SeatInfo>?,
                              var otherSeatList: ArrayList<SeatInfo>?)
