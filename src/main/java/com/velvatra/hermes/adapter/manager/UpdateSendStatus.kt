/*
 * Stores a new send state for one message and tells every listener registered for its session. It
 * then copies that message into the session's recent-message info.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 更新消息的发送状态
 * @param sessionId String
 * @param msgId String
 * @param msgSendState Int
 */
internal fun MessageManager.updateSendStatus(
        sessionId: String,
        msgId: String,
        msgSendState: Int
) {
    AppMethodBeat.i(32687);
    messageControl.updateStatus(sessionId, msgId, msgSendState)
    // The listener map is read under its own lock, and a session with no entry notifies nobody.
    synchronized(listenerMap) {
        val removeList = listenerMap[sessionId]
        removeList?.forEach { it.onMessageRemoved(msgId, msgSendState, 0) }
    }
    //更新最近会话内容
    val newestMsg = messageControl.findByChannelAndMsgId(sessionId, msgId)
    if (newestMsg != null) {
        sessionManager.updateSessionMessageInfo(sessionId, newestMsg)
    }
    AppMethodBeat.o(32687);
}
