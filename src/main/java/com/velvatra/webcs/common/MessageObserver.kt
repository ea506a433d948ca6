package com.velvatra.webcs.common

import com.velvatra.webcs.message.Message

/**
 * Told of each event of a message on its way out (the event codes of Message: sent, upload
 * started, progress, cover done, done, failed, cancelled).
 */
interface MessageObserver {
    fun onEvent(eventType: Int, message: Message)
}
