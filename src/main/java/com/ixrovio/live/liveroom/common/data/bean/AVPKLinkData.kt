package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.im.msg.PKBuffInfo
import com.ixrovio.baselive.im.msg.RoomPkInfo

/**
 * A PK link's state as the server reports it: the stage (1 PK, 2 overtime, 3 punishment,
 * 4 back to a plain link), when the stage started (server millis) and its length in seconds, both
 * rooms' sides and the buff in force.
 */
data class AVPKLinkData(
    var pkStage: Int = 0,
    var startTime: Long = 0,
    var duration: Long = 0,
    var myRoomPkInfo: RoomPkInfo = RoomPkInfo(),
    var otherRoomPkInfo: RoomPkInfo = RoomPkInfo(),
    var pkBuffInfo: PKBuffInfo? = null
)
