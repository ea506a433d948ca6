package com.velvatra.hermes.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Per-account sync state and configuration (`comm_info` table), keyed by id.
 */
@Entity(tableName = "comm_info")
class HCommInfoEntity(@PrimaryKey var id: String) {

    var sessionLastSyncTime: Long = 0

    var sessionLastLoaMoreTime: Long = 0

    var sessionConfigInfo: String? = null

    var loginNimConfigInfo: String? = null
}
