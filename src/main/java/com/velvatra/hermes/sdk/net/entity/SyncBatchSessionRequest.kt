package com.velvatra.hermes.sdk.net.entity

import com.velvatra.hermes.channel.repository.model.TimeRange
import com.velvatra.hermes.db.entity.HBookmarkEntity
import java.io.Serializable

/**
 * The sessions active in the given time ranges, at most limit a page; the older session center
 * keeps with it the history bookmarks the ranges were made from.
 */
data class SyncBatchSessionRequest(
    val timeRanges: List<TimeRange>,
    val limit: Int,
    val bookmarks: List<HBookmarkEntity>? = null
) : Serializable
