package com.bx.im.group.notification

import java.io.Serializable

/**
 * 功能描述 群聊 接收群聊群昵称更新信息类
 */
data class GroupAliasNameBean(var accid: String? = null, var uid: String? = null,
                              var nickname: String? = null, var groupId: String? = null) : Serializable
