package com.ixrovio.live.liveroom.common.data.bean

/** The viewer in the online member list: their noble state and their user. */
class CurrentUserInfo(
    var noble: NobleAudienceInfo? = null,
    var user: UserInfo? = null
)
