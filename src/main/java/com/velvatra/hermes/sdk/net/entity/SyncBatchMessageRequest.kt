package com.velvatra.hermes.sdk.net.entity

import com.velvatra.hermes.channel.repository.model.TimeRange
import java.io.Serializable

/**
 * The messages of one session sent in the given time ranges, at most limit of them; the older
 * session center also names the message ids it asks for (null for none).
 */
data class SyncBatchMessageRequest(
    val sessionId: String?,
    val timeRanges: List<TimeRange>,
    val limit: Int,
    val imSessionType: Int,
    val messageIds: List<Long>? = null
) : Serializable {
    constructor(sessionId: String?, timeRanges: List<TimeRange>, messageIds: List<Long>?, limit: Int, imSessionType: Int) :
        this(sessionId, timeRanges, limit, imSessionType, messageIds)
}
