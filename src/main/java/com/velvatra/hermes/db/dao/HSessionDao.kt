package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.velvatra.hermes.db.entity.HSessionEntity

/**
 * The `sessions` table; sessions marked deleted (isDelete=1) are left out of every read.
 */
@Dao
interface HSessionDao : HBaseDao<HSessionEntity> {

    @Query("select * from sessions where sessionId=:sessionId and isDelete=0")
    fun getSession(sessionId: String): HSessionEntity?

    @Query("select * from sessions where setType=:setType and isDelete=0 limit 1")
    fun getFirstSessionBySetType(setType: Int): HSessionEntity?

    @Query("select * from sessions where parentSetType=:parentSetType and isDelete=0 order by lastMsgTime desc limit 1")
    fun getLatestSession(parentSetType: Int): HSessionEntity?

    @Query("select ifnull(sum(unreadCount), 0) from sessions where parentSetType=:parentSetType and isDelete=0")
    fun getUnreadCount(parentSetType: Int): Int

    @Query("select * from sessions where parentSetType=:parentSetType and isDelete=0 order by isTop desc, lastMsgTime desc limit :limit")
    fun getSessions(parentSetType: Int, limit: Int): List<HSessionEntity>

    @Query("update sessions set isDelete=1 where sessionId in (:sessionIds)")
    fun markSessionsDeleted(vararg sessionIds: String): Int
}
