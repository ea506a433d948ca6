/*
 * Adds bookmark upserts, deletion by type and page ids, and queries by type or by channel and time
 * window to the base control.
 */
package com.velvatra.hermes.db.interfaces

import com.velvatra.hermes.db.entity.HBookmarkEntity

interface HIBookmarkDaoControl :HIBaseControl<HBookmarkEntity> {
    fun upsertBookmarks(vararg entities: HBookmarkEntity): Int

    fun deleteByTypeAndIds(type: Int,  vararg pageIds: Long): Int

    fun queryByType(type: Int):List<HBookmarkEntity>

    fun queryByConversation(channel: String,  type: Int, startTime: Long, endTime: Long): List<HBookmarkEntity>
}
