/*
 * Takes the send time of the session's latest message, subtracts the given span, and, if the
 * result is positive, counts that session's messages since then and logs the count.
 */
package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.logger.HLogUtil
import java.util.concurrent.TimeUnit

internal suspend fun MessageManager.deleteLocalHistoryMessage(sessionId: String, timeUnit: TimeUnit, time: Int) {
    val latest = messageControl.findLatest(sessionId)
    // If the session has no messages, the base is 0, so the cutoff is negative and nothing runs.
    val baseTime = latest?.sendTime ?: 0L
    val deleteBeforeTime = baseTime - timeUnit.toMillis(time.toLong())
    if (deleteBeforeTime > 0) {
        val count = messageControl.countSince(sessionId, deleteBeforeTime)
        HLogUtil.logDebug(tag, "realDeleteBySessionIdBeforeTime count=$count")
    }
}
