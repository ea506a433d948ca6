/*
 * Saves a finished batch of synced messages, then updates the session's last message and, when
 * asked, notifies observers.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.entity.HMessageEntity

internal suspend fun MessageManager.onSyncMsgFinish(
    msgList: MutableList<HMessageEntity>,
    sessionId: String,
    isLastMsgSyncFinish: Boolean,
    needNotify: Boolean
) {
    AppMethodBeat.i(32243);
    messageControl.updateAll(msgList)
    // An empty batch is still passed to updateAll but leaves the session's last message untouched.
    if (msgList.isNotEmpty()) {
        sessionManager.updateLastMessage(sessionId, msgList.last(), isLastMsgSyncFinish, needNotify)
    }
    if (needNotify) {
        notifyMessagesChanged(sessionId, msgList)
    }
    AppMethodBeat.o(32243);
}
