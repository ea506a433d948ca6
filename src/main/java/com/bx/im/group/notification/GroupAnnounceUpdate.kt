package com.bx.im.group.notification

import java.io.Serializable

/**
 * 功能描述 群公告更新
 */
data class GroupAnnounceUpdate(
        var pushTime: String? = null,
        var avatar: String? = null,      // 操作者头像
        var nickname: String? = null,    // 操作者昵称
        var groupId: String? = null,           // team id
        var accid: String? = null,      // 群公告更新操作者用户id
        var uid: String? = null,
        var groupNickname: String? = null,
        var groupAvatar: String? = null,
        var announcement: String? = null,     // 群公告消息
        val blockScene: Int?           // 是否拦截消息
) : Serializable
