/*
 * Records a read-state change for one message, then refreshes the session summary from that
 * session's latest stored message.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 消息已读状态变化
 * @param sessionId String
 * @param msgId String
 * @param readState Int
 */
internal fun MessageManager.updateMsgReadState(sessionId: String, msgId: String, readState: Int) {
    AppMethodBeat.i(32682);
    messageControl.countByChannelAndType(sessionId, msgId, readState)
    val lastMessage = messageControl.findLatest(sessionId)
    // When findLatest returns null, the session summary is left as it was.
    if (lastMessage != null) {
        sessionManager.updateMessageInfo(lastMessage)
    }
    AppMethodBeat.o(32682);
}
