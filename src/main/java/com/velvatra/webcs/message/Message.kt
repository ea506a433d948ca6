/*
 * Base type for chat messages: each one has a string id and a numeric messageType that its
 * subclass fixes. The companion also holds the event codes for message events.
 */
package com.velvatra.webcs.message

import java.io.Serializable

open class Message(val messageId: String, val messageType: Int): Serializable {


    /**
     * The MSG_TYPE values are what each subclass passes as messageType. The EVENT codes are a
     * separate numbering, so the same number can appear in both groups with unrelated meanings.
     */
    companion object {
        const val EVENT_SEND_TEXT = 1
        const val EVENT_UPLOAD_START = 2
        const val EVENT_UPLOAD_PROGRESS_UPDATE = 3
        const val EVENT_UPLOAD_COVER_SUCCESS = 4
        const val EVENT_UPLOAD_SUCCESS = 5
        const val EVENT_UPLOAD_FAIL = 6
        const val EVENT_UPLOAD_CANCEL = 7
        const val MSG_TYPE_TEXT = 1
        const val MSG_TYPE_IMAGE = 2
        const val MSG_TYPE_VIDEO = 3

    }
}
