/*
 * Voice room state for a group.
 */
package com.bx.im.repository.model

import java.io.Serializable

/**
 * Desc:群聊天室信息
 */
class GroupVoiceRoomStatusInfo : Serializable {
    var groupId: String? = null
    var hasRoom: Boolean? = false
    var msg: String? = null
        get() = if (hasRoom == true) {
            field
        } else {
            null
        }
}
