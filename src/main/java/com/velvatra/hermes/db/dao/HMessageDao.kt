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
    fun getRecentMessages(sessionId: String, limit: Int): List<HMessageEntity>?

    @Query("select *from messages where sessionId=? and msgSendTimestamp < ? and isDelete=0 order by msgSendTimestamp desc limit ?")
    fun getMessagesBefore(sessionId: String, sendTime: Long, limit: Int): List<HMessageEntity>?

    @Query("select *from messages where sessionId=? and msgType=? and isDelete=0 order by msgSendTimestamp asc")
    fun getMessagesByType(sessionId: String, msgType: Int): List<HMessageEntity>?

    @Query("delete from messages where sessionId=? and msgSendTimestamp<=?")
    fun deleteMessagesBefore(sessionId: String, time: Long): Int

    @Query("update messages set isDelete=1 where msgId in (:msgIds)")
    fun markMessagesDeleted(vararg msgIds: String): Int

    @Query("update messages set msgReadState=1 where sessionId =? and msgSendTimestamp<=? and msgReadState != 1 and msgSendState==1 and fromAccId==?")
    fun markMessagesRead(sessionId: String, fromAccId: String, readTime: Long)
}
