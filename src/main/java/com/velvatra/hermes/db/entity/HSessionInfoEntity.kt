package com.velvatra.hermes.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A session's display info (`session_info` table): name, avatar and the version it was fetched
 * at, keyed by sessionId.
 */
@Entity(tableName = "session_info")
class HSessionInfoEntity(@PrimaryKey var sessionId: String) {

    var sessionType: Int = 0

    var name: String? = null

    var avatar: String? = null

    var version: Long = 0

    var ext: String? = null
}
