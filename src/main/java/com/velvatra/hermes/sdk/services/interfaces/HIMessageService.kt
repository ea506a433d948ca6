/*
 * Declares asynchronous history queries, answered through a callback with a success flag, the
 * message list and an error text, and clearing of one session's history.
 */
package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.imservice.IMessage

interface HIMessageService {
    fun queryHistory(
        sessionId: String,
        sessionType: Int,
        time: Long,
        keyword: String?,
        limit: Int,
        callback: (Boolean, List<IMessage>?, String?) -> Unit
    )

    fun clearHistory(sessionId: String, sessionType: Int)
}
