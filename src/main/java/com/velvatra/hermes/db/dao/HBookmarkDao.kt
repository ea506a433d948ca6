/*
 * Room DAO for book_mark rows, each with a type, a sessionId and begin and end sync times; it
 * deletes by entity or by type plus ids.
 */
package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import com.velvatra.hermes.db.entity.HBookmarkEntity

/**
 * The `book_mark` table: the synced spans of each session's history.
 */
@Dao
interface HBookmarkDao : HBaseDao<HBookmarkEntity> {

    @Delete
    fun deleteBookmarks(vararg bookmarks: HBookmarkEntity): Int

    /**
     * Deletes a row only when both its type and its id match, so ids of another type survive;
     * returns the number of rows removed.
     */
    @Query("delete from book_mark where type=:type and bookmarkId in(:bookmarkIds)")
    fun deleteBookmarksByIds(type: Int, vararg bookmarkIds: Long): Int

    /**
     * Lists every row of the type, across all sessions.
     */
    @Query("select *from book_mark where type=?")
    fun getBookmarksByType(type: Int): List<HBookmarkEntity>?

    @Query("select *from book_mark where sessionId=:sessionId and type=:type and ((beginSyncTime>=:begin and beginSyncTime<=:end) or (endSyncTime>=:begin and endSyncTime<=:end))")
    fun getBookmarksInSyncRange(sessionId: String?, type: Int, begin: Long, end: Long): List<HBookmarkEntity>?
}
