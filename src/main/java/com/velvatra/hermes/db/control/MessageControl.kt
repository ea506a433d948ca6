/*
 * Exposes one session's messages through HMessageDao. It covers full listing, lookup by id, the
 * latest message, recent and before-time pages, filtering by type, marking read and removal. Each
 * method passes its arguments to the DAO unchanged and returns the DAO's result, with no caching
 * or checks of its own.
 */
package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.control.base.HBaseControl
import com.velvatra.hermes.db.dao.HMessageDao
import com.velvatra.hermes.db.entity.HMessageEntity

class MessageControl(val dao: HMessageDao) : HBaseControl<HMessageEntity>(dao) {

    fun getSessionMessages(sessionId: String): List<HMessageEntity>? {
        return dao.getMessages(sessionId)
    }

    fun getMessageById(msgId: String): HMessageEntity? {
        return dao.getMessage(msgId)
    }

    /**
     * The DAO's query decides which messages count as read for fromAccId at readTime. This wrapper
     * returns no count.
     */
    fun markMessagesRead(sessionId: String, fromAccId: String, readTime: Long) {
        dao.markMessagesRead(sessionId, fromAccId, readTime)
    }

    /**
     * Goes through markMessagesDeleted, so that query decides whether rows are removed or flagged.
     * Returns its count.
     */
    fun deleteMessages(vararg msgIds: String): Int {
        return dao.markMessagesDeleted(*msgIds)
    }

    fun deleteSessionMessagesBefore(sessionId: String, time: Long): Int {
        return dao.deleteMessagesBefore(sessionId, time)
    }

    fun getLatestMessage(sessionId: String): HMessageEntity? {
        return dao.getLatestMessage(sessionId)
    }

    fun getRecentMessages(sessionId: String, limit: Int): List<HMessageEntity>? {
        return dao.getRecentMessages(sessionId, limit)
    }

    /**
     * Pages backwards from sendTime, returning at most limit messages from the DAO query.
     */
    fun getMessagesBefore(sessionId: String, sendTime: Long, limit: Int): List<HMessageEntity>? {
        return dao.getMessagesBefore(sessionId, sendTime, limit)
    }

    fun getMessagesByType(sessionId: String, msgType: Int): List<HMessageEntity>? {
        return dao.getMessagesByType(sessionId, msgType)
    }

}
