/*
 * Adds deletion by timestamp, key or cutoff, a count, a latest-id lookup and a content lookup to
 * the base control.
 */
package com.velvatra.hermes.db.interfaces

import com.velvatra.hermes.db.entity.HCommInfoEntity

interface HICommInfoControl : HIBaseControl<HCommInfoEntity> {
    fun deleteByTimestamp(timestamp: Long): Int

    fun deleteByKey(key: String?): Int

    fun countAll(): Long

    fun queryLatestId(): Long

    fun deleteBefore(time: Long): Int

    fun queryInfoContent(): String?
}
