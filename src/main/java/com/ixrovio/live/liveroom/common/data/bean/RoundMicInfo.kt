package com.ixrovio.live.liveroom.common.data.bean

/**
 * A round room's current anchor (uid, name, avatar, fans club) and the viewer's relation to them,
 * with the number of anchors queued for the next rounds; the room shares it through its provider.
 */
data class RoundMicInfo(
    var anchorUid: String? = null,
    var username: String? = null,
    var avatar: String? = null,
    var fansClubName: String? = null,
    var roundQueueSize: Int = 0,
    var isFollow: Boolean = false,
    var isFans: Boolean = false
)
