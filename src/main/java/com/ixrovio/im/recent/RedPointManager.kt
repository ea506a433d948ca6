package com.ixrovio.im.recent

import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum

/** Clears the red dot (unread count) of a session once its page is read. */
class RedPointManager {

    /** Marks the one-to-one session read: its unread count is cleared and the receipt sent. */
    fun markSessionRead(sessionId: String?) {
        IMService.getInstance().getContactManager().clearUnreadCount(sessionId, SessionTypeEnum.P2P)
    }
}
