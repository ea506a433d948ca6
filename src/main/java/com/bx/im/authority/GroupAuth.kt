/*
 * A serializable value holding a freeze flag plus room-level and user-level ban flags with their
 * messages. Freeze defaults to false and every ban field defaults to null.
 */
package com.bx.im.authority

import java.io.Serializable

data class GroupAuth(val isFreeze: Boolean = false,
                     /** 房间禁言标志 */
                     val groupBanned: Boolean? = null, val groupBannedMsg: String? = null,
                     /** 用户禁言标志 */
                     val userGroupBanned: Boolean? = null, val userGroupBannedMsg: String? = null) : Serializable
