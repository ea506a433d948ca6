package com.velvatra.hermes.sdk.net.entity

import com.velvatra.hermes.channel.repository.model.TimeRange
import java.io.Serializable

/**
 * The sessions active in the given time ranges, at most limit a page.
 */
data class SyncBatchSessionRequest(
    val timeRanges: List<TimeRange>,
    val limit: Int
) : Serializable
