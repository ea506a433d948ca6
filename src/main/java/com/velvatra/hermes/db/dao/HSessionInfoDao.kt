package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.velvatra.hermes.db.entity.HSessionInfoEntity

/**
 * The `session_info` table: each session's name, avatar and version.
 */
@Dao
interface HSessionInfoDao : HBaseDao<HSessionInfoEntity> {

    @Query("select * from session_info where sessionId in (:sessionIds)")
    fun queryBySessionIds(vararg sessionIds: String): List<HSessionInfoEntity>?
}
