/*
 * Adapts the bookmark DAO for bookmarks stored by type, each covering a span between a begin sync
 * time and an end sync time within a session. Reads query by type alone or by session, type and
 * sync range. Writes go through DAO deletions or through the base class's insertAllReplace.
 */
package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.control.base.HBaseControl
import com.velvatra.hermes.db.dao.HBookmarkDao
import com.velvatra.hermes.db.entity.HBookmarkEntity

class BookMarkControl(val dao: HBookmarkDao) : HBaseControl<HBookmarkEntity>(dao) {

    fun getBookmarks(type: Int): List<HBookmarkEntity>? {
        return dao.getBookmarksByType(type)
    }

    fun getBookmarksBySyncTime(
        sessionId: String, type: Int,
        beginSyncTime: Long,
        endSyncTime: Long
    ): List<HBookmarkEntity>? {
        return dao.getBookmarksInSyncRange(sessionId, type, beginSyncTime, endSyncTime)
    }

    /**
     * Returns the count reported by the DAO for the given type and ids.
     */
    fun deleteBookmarks(type: Int, vararg bookmarkIds: Long): Int {
        return dao.deleteBookmarksByIds(type, *bookmarkIds)
    }

    fun addBookmarks(vararg bookmarks: HBookmarkEntity): Int {
        return dao.deleteBookmarks(*bookmarks)
    }

    /**
     * Stores nothing unless the span is non-empty; for example, startTime 100 and endTime 100 is
     * skipped. An empty sessionId marks a bookmark not tied to a session.
     */
    fun saveBookmark(type: Int, startTime: Long, endTime: Long, sessionId: String = "") {
        if (startTime < endTime) {
            val bookmarkEntity = HBookmarkEntity()
            bookmarkEntity.beginSyncTime = startTime
            bookmarkEntity.endSyncTime = endTime
            bookmarkEntity.type = type
            bookmarkEntity.sessionId = sessionId
            insertAllReplace(listOf(bookmarkEntity))
        }
    }

}
