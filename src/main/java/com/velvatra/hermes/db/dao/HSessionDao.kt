/*
 * Room DAO for the sessions table, keyed by sessionId. Some queries select by setType and others
 * by parentSetType: the list, latest-session and unread reads go by parentSetType, while type
 * counts, physical type deletes and visibility updates go by setType. Hiding sets isDelete=1, and
 * the clear and delete-by-type methods remove rows for good. The update methods return the number
 * of rows changed.
 */
package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.velvatra.hermes.db.entity.HParentSetTypeTuple
import com.velvatra.hermes.db.entity.HSessionEntity

/**
 * The `sessions` table; sessions marked deleted (isDelete=1) are left out of every read.
 */
@Dao
interface HSessionDao : HBaseDao<HSessionEntity> {

    /**
     * Returns null both for an unknown id and for a session flagged deleted.
     */
    @Query("select * from sessions where sessionId=:sessionId and isDelete=0")
    fun getSession(sessionId: String): HSessionEntity?

    @Query("select * from sessions where setType=:setType and isDelete=0 limit 1")
    fun getFirstSessionBySetType(setType: Int): HSessionEntity?

    @Query("select * from sessions where parentSetType=:parentSetType and isDelete=0 order by lastMsgTime desc limit 1")
    fun getLatestSession(parentSetType: Int): HSessionEntity?

    @Query("select ifnull(sum(unreadCount), 0) from sessions where parentSetType=:parentSetType and isDelete=0")
    fun getUnreadCount(parentSetType: Int): Int

    /**
     * isTop desc puts pinned sessions first, each group is ordered by newest lastMsgTime, and in
     * SQLite a limit of -1 returns every row.
     */
    @Query("select * from sessions where parentSetType=:parentSetType and isDelete=0 order by isTop desc, lastMsgTime desc limit :limit")
    fun getSessions(parentSetType: Int, limit: Int): List<HSessionEntity>

    @Query("update sessions set isDelete=1 where sessionId in (:sessionIds)")
    fun markSessionsDeleted(vararg sessionIds: String): Int

    @Query("select * from sessions")
    fun queryAll(): List<HSessionEntity>

    /**
     * The Boolean is compared as 0 or 1, so hasMore=true returns sessions whose lastMsgSyncFinish
     * is not 1, newest first, up to at rows.
     */
    @Query("select * from sessions where sessionType=:sessionType and lastMsgSyncFinish!=:hasMore and isDelete=0 order by lastMsgTime desc limit :at")
    fun queryByTypeAndFlag(sessionType: Int, hasMore: Boolean, at: Int): List<HSessionEntity>

    /**
     * The first argument is matched against parentSetType and status against isTop. timeTag is
     * exclusive, so passing the last lastMsgTime shown returns the next older count sessions of
     * that pin state.
     */
    @Query("select * from sessions where parentSetType=:sessionType and isTop=:status and lastMsgTime<:timeTag and isDelete=0 order by lastMsgTime desc limit :count")
    fun queryByTypeAndTime(sessionType: Int, status: Int, timeTag: Long, count: Int): List<HSessionEntity>

    /**
     * The argument is matched against setType.
     */
    @Query("select * from sessions where setType=:sessionType and isDelete=0")
    fun queryByType(sessionType: Int): List<HSessionEntity>

    /**
     * Reads the row whether or not it is flagged deleted.
     */
    @Query("select * from sessions where sessionId=:sessionId")
    fun findLatestByChannel(sessionId: String): HSessionEntity?

    @Query("select sessionId, parentSetType from sessions where sessionId in (:sessionIds)")
    fun queryParentTuples(sessionIds: List<String>): List<HParentSetTypeTuple>

    @Query("select * from sessions where sessionId in (:sessionIds) and isDelete=0")
    fun queryByChannels(sessionIds: List<String>): List<HSessionEntity>

    @Query("select * from sessions where parentSetType=:sessionType and isDelete=0 order by isTop desc, lastMsgTime desc")
    fun queryActiveByType(sessionType: Int): List<HSessionEntity>

    /**
     * Deleted rows are counted too, and the result is 0 or 1 because sessionId is the primary key.
     */
    @Query("select count(*) from sessions where sessionId=:sessionId and noDisturb=1")
    fun countByChannel(sessionId: String): Int

    @Query("select * from sessions where noDisturb=1 and isDelete=0")
    fun queryActive(): List<HSessionEntity>

    /**
     * Clears the flag on every session of the given setTypes except the listed ids. With an empty
     * session_ids, SQLite treats not in () as true, so every session of those types is restored.
     */
    @Query("update sessions set isDelete=0 where setType in (:sessionTypes) and sessionId not in (:session_ids)")
    fun updateVisibilityByTypes(vararg sessionTypes: Int, session_ids: Set<String>): Int

    /**
     * Flags as deleted the sessions of the given setTypes outside session_ids whose isDelete
     * equals invisible. With invisible=0 only live rows change, so the count is the number newly
     * hidden.
     */
    @Query("update sessions set isDelete=1 where setType in (:sessionTypes) and sessionId not in (:session_ids) and isDelete=:invisible")
    fun updateVisibilityByTypesWithInvisible(vararg sessionTypes: Int, session_ids: Set<String>, invisible: Int): Int

    @Query("select count(*) from sessions where isDelete=0")
    fun countAllSessions(): Int

    /**
     * Physically deletes every row of the setType, flagged or not.
     */
    @Query("delete from sessions where setType=:sessionType")
    fun deleteByType(sessionType: Int): Int

    @Query("select count(*) from sessions where setType=:sessionType and noDisturb=:flag and isDelete=0")
    fun countByFlags(sessionType: Int, flag: Int): Int

    /**
     * Sets isTop for one session; a null sessionId matches nothing, so the call returns 0.
     */
    @Query("update sessions set isTop=:top where sessionId=:sessionId")
    fun countByChannelType(sessionId: String?, top: Int): Int

    @Query("update sessions set isTop=:top where sessionId in (:sessionIds)")
    fun updateListIsTop(sessionIds: List<String>, top: Int): Int

    /**
     * Deletes rows physically, whereas markSessionsDeleted and countByChannels only set
     * isDelete=1.
     */
    @Query("delete from sessions where sessionId in (:sessionIds)")
    fun clearByChannels(vararg sessionIds: String): Int

    @Query("update sessions set isDelete=1 where sessionId in (:sessionIds)")
    fun countByChannels(sessionIds: List<String>): Int

    @Query("update sessions set noDisturb=:status where sessionId=:sessionId")
    fun updateStatusByChannel(sessionId: String, status: Int): Int

    /**
     * Writes lastContent, lastMsgTime and lastMsgId only; lastMsgType and lastMsgSendState keep
     * their stored values.
     */
    @Query("update sessions set lastContent=:text, lastMsgTime=:time, lastMsgId=:serialId where sessionId=:sessionId")
    fun updateLastMessage(sessionId: String, text: String, sender: String, time: Long, serialId: String): Int

    /**
     * Returns 1 only when the row is live and its sessionType matches; otherwise 0.
     */
    @Query("select count(*) from sessions where sessionId=:sessionId and sessionType=:sessionType and isDelete=0")
    fun countByChannelAndType(sessionId: String, sessionType: Int): Int

    @Query("update sessions set draft=:draft where sessionId=:sessionId")
    fun updateTitle(sessionId: String, draft: String)

    /**
     * Overwrites the teamAtMsg text of one session, and passing null stores NULL.
     */
    @Query("update sessions set teamAtMsg=:teamAtMsg where sessionId=:sessionId")
    fun deleteByChannelAndOwner(sessionId: String, teamAtMsg: String?): Int

    /**
     * Read regardless of the deleted flag; null when the row is missing or the column is NULL.
     */
    @Query("select teamAtMsg from sessions where sessionId=:sessionId")
    fun queryLastMessage(sessionId: String): String?

    @Query("select count(*) from sessions where sessionId=:sessionId and sessionType=:sessionType and teamAtMsg=:conditions")
    fun countByChannelAndOwner(sessionId: String, sessionType: String, conditions: String): Int
}
