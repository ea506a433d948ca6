/*
 * Rewrites a stored message's type and content, saves it, tells listeners, and refreshes the
 * session preview when that message is the session's newest.
 */
package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.db.entity.HMessageEntity

internal fun MessageManager.updateMessage(
    sessionId: String,
    msgId: String,
    newMsgType: Int,
    newMsgContent: String
) {
    val messageControl = this.messageControl
    // An unknown session and message pair ends here with no write and no notification.
    val localMessage = messageControl.findByChannelAndMsgId(sessionId, msgId) ?: return
    localMessage.type = newMsgType
    localMessage.content = newMsgContent
    messageControl.insert(*arrayOf(localMessage))
    notifyMessagesUpdated(sessionId, mutableListOf(localMessage).toList())
    val lastMessage = messageControl.findLatest(sessionId)
    // An empty clientMsgId never matches, so messages without one never touch the preview.
    if (lastMessage != null) {
        // Refresh the session preview when the edited message is the session's latest one.
        if (localMessage.clientMsgId.isNotEmpty() && localMessage.clientMsgId == lastMessage.clientMsgId) {
            sessionManager.updateSessionMessageInfo(sessionId, localMessage, null, true)
        }
    }
}
