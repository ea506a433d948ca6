package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.user.model.UserLabel

/**
 * A person as the room's people card and link views show them: identity, fans, the viewer's
 * relation to them, their role in the room, labels, frames and medal pages.
 */
class LivePeopleInfo {
    var uid: String? = null
    var userId: String? = null
    var xxqAccId: String? = null
    var username: String? = null
    var avatar: String? = null
    var gender: Int = 0
    var universeNo: String? = null
    var isNiceCode: Boolean = false
    var signature: String? = null
    var fanCount: Long = 0L
    var follow: Boolean = false
    var isAdmin: Boolean = false
    var isSuperAdmin: Boolean = false
    var frameDecorate: String? = null
    var avatarFrame: String? = null
    var anchorMedalScheme: String? = null
    var userMedalScheme: String? = null
    var labelList: List<UserLabel>? = null
    var identityLabelList: List<UserLabel>? = null

    /** Whether the viewer follows this person. */
    val isFollow: Boolean
        get() = follow
}
