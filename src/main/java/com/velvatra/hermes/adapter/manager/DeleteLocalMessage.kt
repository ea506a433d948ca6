/*
 * Removes the given messages of a session locally, with no remote call, then reports success to
 * the listener and broadcasts the deleted ids.
 */
package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener

internal suspend fun MessageManager.deleteLocalMessage(
    sessionId: String,
    vararg msgIds: String,
    deleteListener: IMsgDeleteListener
) {
    removeMessagesOrSession(sessionId, *msgIds)
    deleteListener.onMsgDeleteCallback(true, *msgIds)
    notifyMessageIdsDeleted(sessionId,*msgIds)
}
