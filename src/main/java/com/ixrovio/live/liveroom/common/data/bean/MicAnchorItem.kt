package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.user.model.UserLabel

/** An anchor that a round room's host can add to the mic sequence; queued ones are already in it. */
data class MicAnchorItem(
    var uid: String = "",
    var username: String? = null,
    var avatar: String? = null,
    var gender: Int = 0,
    var labelList: List<UserLabel>? = null,
    var isQueued: Boolean = false,
    var isSelect: Boolean = false
)
