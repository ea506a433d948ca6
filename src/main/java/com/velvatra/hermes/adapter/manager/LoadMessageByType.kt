/*
 * Loads the stored messages of one type in a session, converts them, and returns them through a
 * single listener callback.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.interfaces.listener.ILoadMsgListener
import com.velvatra.hermes.adapter.toIMessageList

internal suspend fun MessageManager.loadMessageByType(
    sessionId: String,
    msgType: Int,
    loadMsgListener: ILoadMsgListener
) {
    AppMethodBeat.i(31959);
    val resultList =
        messageControl.queryByChannel(sessionId, msgType)
            .toIMessageList()
    // The success flag is always true here, whatever the query returned.
    loadMsgListener.onLoadMsgCallback(true, resultList);
    AppMethodBeat.o(31959);
}
