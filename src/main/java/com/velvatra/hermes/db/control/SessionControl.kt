package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.control.base.HBaseControl
import com.velvatra.hermes.db.dao.HSessionDao
import com.velvatra.hermes.db.entity.HSessionEntity

/**
 * Reads and marks the stored sessions through HSessionDao.
 */
class SessionControl(val dao: HSessionDao) : HBaseControl<HSessionEntity>(dao) {

    fun getSession(sessionId: String): HSessionEntity? = dao.getSession(sessionId)

    fun getFirstSessionBySetType(setType: Int): HSessionEntity? = dao.getFirstSessionBySetType(setType)

    /**
     * The session of the set (children whose parentSetType is set) with the latest message.
     */
    fun getLatestSession(set: Int): HSessionEntity? = dao.getLatestSession(set)

    /**
     * The unread count summed over the sessions of the set.
     */
    fun getUnreadCount(set: Int): Int = dao.getUnreadCount(set)

    /**
     * The sessions of the set, pinned ones first, then the latest message first.
     */
    fun getSessions(set: Int, limit: Int): List<HSessionEntity> = dao.getSessions(set, limit)

    fun markSessionsDeleted(vararg sessionIds: String): Int = dao.markSessionsDeleted(*sessionIds)
}
