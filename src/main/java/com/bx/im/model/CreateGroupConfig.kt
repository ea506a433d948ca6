package com.bx.im.model

import java.io.Serializable

/**
 * ／创建群聊
 *  createPermission： 有权限，无权限
 *  maxGroupNum：管理的的群数
 */
data class CreateGroupConfig(
    var createPermission: Boolean = false,
    var maxGroupNum: Int = 50,
    var toast: String?,
    var maxCreateGroupCount: Boolean = false
) : Serializable
