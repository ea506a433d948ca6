package com.bx.im.repository.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * A group's announcement as the server sends it: who posted it, when, its text and its top tip.
 */
class GroupAnnouncementInfo : Serializable {
    var pushUserUid: String? = null
    var pushUserAvatar: String? = null
    var pushUserName: String? = null
    var announcement: String? = null
    var tipsModel: BXGroupTipsModel? = null
    var pushTime: String? = null
}

/**
 * groupId comes from the caller, not the receiver; pushUserAvatar becomes avatar and tipsModel
 * becomes topTip.
 */
fun GroupAnnouncementInfo.toNotifyInfo(groupId: String): GroupAnnouncementNotifyInfo {
    AppMethodBeat.i(49067)
    val info = GroupAnnouncementNotifyInfo()
    info.pushUserUid = pushUserUid
    info.avatar = pushUserAvatar
    info.nickname = pushUserName
    info.groupId = groupId
    info.announcement = announcement
    info.topTip = tipsModel
    info.pushTime = pushTime
    AppMethodBeat.o(49067)
    return info
}
