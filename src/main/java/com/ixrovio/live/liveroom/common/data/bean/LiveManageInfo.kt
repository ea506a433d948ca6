package com.ixrovio.live.liveroom.common.data.bean

/** What the anchor has done to a viewer: muted (for `muteDuration` minutes), kicked out, blocked. */
data class LiveManageInfo(
    var isMute: Boolean = false,
    var muteDuration: Int = 0,
    var isKick: Boolean = false,
    var isBlock: Boolean = false
)
