package com.velvatra.hermes.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A synced span of a session's history (`book_mark` table): messages between beginSyncTime and
 * endSyncTime are known to be stored locally.
 */
@Entity(tableName = "book_mark")
class HBookmarkEntity {

    @PrimaryKey(autoGenerate = true)
    var bookmarkId: Long = 0

    var beginSyncTime: Long = 0

    var endSyncTime: Long = 0

    var type: Int = 0

    var sessionId: String? = null
}
