package com.ixrovio.im.recent

import com.velvatra.hermes.common.consts.SessionType
import com.velvatra.hermes.sdk.services.utils.OperationHelper

/** Clears the red dot (unread count) of a session once its page is read. */
class RedPointManager {

    /** Marks the one-to-one session read: its unread count is cleared and the receipt sent. */
    fun markSessionRead(sessionId: String?) {
        if (sessionId.isNullOrEmpty()) return
        OperationHelper.connectionAdapter?.sessionManager?.clearRedDot(sessionId, SessionType.P2P, null)
    }
}
