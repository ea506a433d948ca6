package com.velvatra.hermes.sdk.net.entity

import com.velvatra.hermes.channel.repository.model.TimeRange
import java.io.Serializable

/**
 * The messages of one session sent in the given time ranges, at most limit of them.
 */
data class SyncBatchMessageRequest(
    val sessionId: String?,
    val timeRanges: List<TimeRange>,
    val limit: Int,
    val imSessionType: Int
) : Serializable
