/*
 * Receives one or more group voice room statuses from GroupVoiceRoomManager.
 */
package com.bx.im.group.voiceroom

import com.bx.im.repository.model.GroupVoiceRoomStatusInfo

interface GroupVoiceRoomStatusChangeListener {
    fun onStatusChanged(vararg voiceRoomInfos: GroupVoiceRoomStatusInfo)
}
