package com.ixrovio.live.liveroom.common.data.bean

/** The annual activity's ranks for a room, polled every `frequency` seconds until `isEnd`. */
data class AnnualActivityInfo(
    var isEnd: Boolean = false,
    var frequency: Int = 0,
    val list: ArrayList<ActivityRankInfo>? = null
)
