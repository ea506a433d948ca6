package com.velvatra.imservice.hm

import com.velvatra.imservice.base.IIMMessageManager

/**
 * Adds to IIMMessageManager only the hand-over of send states from the IM service; the companion
 * object is empty.
 */
class HMMessageManager : IIMMessageManager {

    /**
     * The IM service hands each session's send-state change here; this manager keeps no observers
     * of its own, so the change ends here.
     */
    fun notifyMsgSendState(sessionId: String, msgId: String?, state: Int) {
    }

    companion object
}
