/*
 * Describes the `book_mark` table for the migration to 1002. It has an auto-increment Long key,
 * two times typed Long from their 0L defaults, a type typed Int from its 0 default, and a nullable
 * text sessionId, matching the fields of HBookmarkEntity.
 */
package com.velvatra.hermes.db.update.tableInfo

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.TableInfo

/**
 * Version 1002 adds the bookmarks of the sessions' synced message ranges.
 */
internal class TableInfo_1001_to_1002 {

    fun getTableInfo() = TableInfo(
        "book_mark",
        arrayOf(
            ColumnInfo(primaryKeyIsAuto = true, columnName = "bookmarkId", columnType = Long::class.java),
            ColumnInfo(columnName = "beginSyncTime", defaultValue = 0L),
            ColumnInfo(columnName = "endSyncTime", defaultValue = 0L),
            ColumnInfo(columnName = "type", defaultValue = 0),
            ColumnInfo(columnName = "sessionId", columnType = String::class.java)
        )
    )
}
