package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.user.model.UserLabel

/** An anchor in a round room's mic sequence: place, identity and labels. */
data class LiveMicSequence(
    var uid: String = "",
    var rankNo: Int = 0,
    var username: String? = null,
    var avatar: String? = null,
    var gender: Int = 0,
    var state: Int = 0,
    var labelList: List<UserLabel>? = null
)
