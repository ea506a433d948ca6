package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.user.model.UserLabel

/** A round room's mic info as the server gives it: the anchor on the mic, the queue and relations. */
data class RoundOnBean(
    var anchorUid: String? = null,
    var username: String? = null,
    var avatar: String? = null,
    var roundQueueSize: Int = 0,
    var isFollow: Boolean = false,
    var fansClubInfo: FansClubInfo? = null,
    var labelList: List<UserLabel>? = null
)
