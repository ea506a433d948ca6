/*
 * Room DAO for the messages table, keyed by msgId. Reads page through a session's history by
 * msgSendTimestamp, newest first. markMessagesDeleted, deleteByIds and deleteByChannelAndIds only
 * set isDelete=1. deleteBefore later purges the flagged rows up to a cutoff, while
 * deleteMessagesBefore removes rows outright. Per-message updates key on sessionId plus msgId, or
 * on msgId alone, and return the number of rows changed.
 */
package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.velvatra.hermes.db.entity.HMessageEntity

/**
 * The `messages` table; soft-deleted rows (isDelete=1) are left out of every read.
 */
@Dao
interface HMessageDao : HBaseDao<HMessageEntity> {

    @Query("select *from messages where msgId=? and isDelete=0")
    fun getMessage(msgId: String): HMessageEntity?

    @Query("select *from messages where sessionId=? and isDelete=0 order by msgSendTimestamp desc")
    fun getMessages(sessionId: String): List<HMessageEntity>?

    @Query("select * from messages where sessionId=? and isDelete=0 order by msgSendTimestamp desc limit 1")
    fun getLatestMessage(sessionId: String): HMessageEntity?

    @Query("select *from messages where sessionId=? and isDelete=0 order by msgSendTimestamp desc limit ?")
    fun getRecentMessages(sessionId: String, limit: Int): MutableList<HMessageEntity>

    /**
     * The strict < pages backwards. Passing the oldest timestamp already shown, say 1000, returns
     * up to limit rows sent before 1000, newest first. Rows sent at exactly 1000 are not returned
     * again.
     */
    @Query("select *from messages where sessionId=? and msgSendTimestamp < ? and isDelete=0 order by msgSendTimestamp desc limit ?")
    fun getMessagesBefore(sessionId: String, sendTime: Long, limit: Int): MutableList<HMessageEntity>

    /**
     * Ascending order, unlike the other list reads, so results run from oldest to newest.
     */
    @Query("select *from messages where sessionId=? and msgType=? and isDelete=0 order by msgSendTimestamp asc")
    fun getMessagesByType(sessionId: String, msgType: Int): MutableList<HMessageEntity>

    /**
     * Removes rows physically, whether or not they are flagged, and <= includes the row sent at
     * exactly time.
     */
    @Query("delete from messages where sessionId=? and msgSendTimestamp<=?")
    fun deleteMessagesBefore(sessionId: String, time: Long): Int

    /**
     * Only sets the flag; the rows stay in the table, and the return value is the number of rows
     * updated.
     */
    @Query("update messages set isDelete=1 where msgId in (:msgIds)")
    fun markMessagesDeleted(vararg msgIds: String): Int

    /**
     * Marks as read only those messages from fromAccId in the session that have msgSendState 1,
     * are not yet read and were sent at or before readTime. With readTime 500, a row at 500 is
     * marked and a row at 501 is not.
     */
    @Query("update messages set msgReadState=1 where sessionId =:sessionId and msgSendTimestamp<=:readTime and msgReadState != 1 and msgSendState==1 and fromAccId==:fromAccId")
    fun markMessagesRead(sessionId: String, fromAccId: String, readTime: Long)

    /**
     * Counts every row, soft-deleted ones included.
     */
    @Query("select count(*) from messages")
    fun countAll(): Int

    /**
     * A null sessionId matches no row, because SQL equality with NULL is never true.
     */
    @Query("select * from messages where sessionId=:sessionId and msgId=:msgId and isDelete=0")
    fun findByChannelAndMsgId(sessionId: String?, msgId: String): HMessageEntity?

    @Query("select * from messages where sessionId=:sessionId and msgId=:msgId")
    fun findByChannelAndSender(sessionId: String?, msgId: String): HMessageEntity?

    @Query("select * from messages where sessionId=:sessionId and msgId!=:lastMsgId and msgSendTimestamp<:since and isDelete=0 order by msgSendTimestamp desc limit :limit")
    fun queryByChannelSenderSince(sessionId: String, lastMsgId: String, since: Long, limit: Int): MutableList<HMessageEntity>

    /**
     * Returns the oldest live message of the session, the mirror of getLatestMessage.
     */
    @Query("select * from messages where sessionId=:sessionId and isDelete=0 order by msgSendTimestamp asc limit 1")
    fun findOldest(sessionId: String): HMessageEntity?

    @Query("update messages set msgSendState=:status where msgSendState=:type")
    fun countByTypeAndStatus(type: Int, status: Int): Int

    /**
     * The isDelete=0 guard counts only rows that are newly flagged, so repeating the call returns
     * 0.
     */
    @Query("update messages set isDelete=1 where sessionId in (:sessionIds) and isDelete=0")
    fun deleteByIds(sessionIds: List<String>): Int

    @Query("update messages set isDelete=1 where sessionId=:sessionId and msgId in (:msgIds) and isDelete=0")
    fun deleteByChannelAndIds(sessionId: String, vararg msgIds: String): Int

    /**
     * Purges only rows that are already flagged deleted and were sent at or before the cutoff.
     */
    @Query("delete from messages where isDelete=1 and msgSendTimestamp<=:before")
    fun deleteBefore(before: Long): Int

    /**
     * Because of the != guard, a row that already has the value counts as 0, so a result of 0 does
     * not tell a missing row from an unchanged one.
     */
    @Query("update messages set msgReadState=:type where sessionId =:sessionId and msgId=:msgId and msgReadState != :type")
    fun countByChannelAndType(sessionId: String?, msgId: String?, type: Int): Int

    /**
     * Matches on msgId alone, across all sessions.
     */
    @Query("update messages set msgSendState=:status where msgId=:msgId and msgSendState != :status")
    fun updateStatusByMsgId(msgId: String, status: Int): Int

    @Query("update messages set msgSendState=:status where sessionId =:sessionId and msgId=:msgId and msgSendState != :status")
    fun updateStatus(sessionId: String, msgId: String, status: Int): Int

    /**
     * Replaces ext, including with null, without a change guard, so a matching row counts as 1
     * even when the value is the same.
     */
    @Query("update messages set ext=:ext where sessionId=:sessionId and msgId=:msgId")
    fun countByChannelAndSender(sessionId: String, msgId: String, ext: String?): Int

    /**
     * Returns nothing, so callers cannot tell whether the timestamp changed.
     */
    @Query("update messages set msgSendTimestamp=:time where sessionId =:sessionId and msgId=:msgId and msgSendTimestamp != :time")
    fun clearBySender(sessionId: String, msgId: String, time: Long)

    @Query("update messages set attachmentState=:state where sessionId =:sessionId and msgId=:msgId")
    fun updateStateByKey(sessionId: String?, msgId: String?, state: Int): Int

    @Query("update messages set attachStatus=:flag where sessionId=:sessionId and msgId=:msgId")
    fun updateSyncFlag(sessionId: String, msgId: String, flag: Int): Int

    /**
     * Room stores the Boolean in isFirstMsg as 1 or 0.
     */
    @Query("update messages set isFirstMsg=:first where sessionId=:sessionId and msgId=:msgId")
    fun updateReadFlag(sessionId: String, msgId: String, first: Boolean): Int

    /**
     * Moves every row of oldSessionId to newSessionId and rewrites fromAccId only where it equals
     * oldFromAccId. For example, with senders a and b and a mapped to x, the a-rows become x, the
     * b-rows stay b, and all of them move.
     */
    @Query("update messages set sessionId = :newSessionId , fromAccId = case when fromAccId=:oldFromAccId then :newFromAccId else fromAccId end where sessionId = :oldSessionId")
    fun deleteByChannelSenderAndType(newSessionId: String, oldSessionId: String, newFromAccId: String, oldFromAccId: String): Int
}
