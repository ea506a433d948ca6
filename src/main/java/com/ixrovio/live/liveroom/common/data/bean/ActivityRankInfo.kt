package com.ixrovio.live.liveroom.common.data.bean

/** One line of a room's activity rank: the rank's name, type and page, and the room's place in it. */
data class ActivityRankInfo(
    var rankName: String = "",
    var rankType: Int = 0,
    var h5Url: String = "",
    var content: String? = null,
    var rank: String? = null
)
