/*
 * Exposes session queries, counts and updates by forwarding each call to the HSessionDao it is
 * built with. The same DAO object is also handed to HBaseControl, so inherited operations and
 * these overrides act on one data source. Nearly every method returns the DAO result unchanged.
 * Two methods add logic of their own: updateVisibilityByTypes picks one of two DAO updates by its
 * flag, and updateStatusByIds splits its id list through limitIteration and sums the chunk
 * results. Vararg parameters are spread with * so the DAO receives the caller's ids as its own
 * varargs.
 */
package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.dao.HSessionDao
import com.velvatra.hermes.db.entity.HParentSetTypeTuple
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.db.interfaces.HISessionControl

/**
 * sessionDao is kept as a typed property so the overrides can call HSessionDao methods directly,
 * while the base class receives the same object.
 */
class HSessionControl(
    private val sessionDao: HSessionDao
) : HBaseControl<HSessionEntity>(sessionDao), HISessionControl {
    override fun queryAll(): List<HSessionEntity> = sessionDao.queryAll()

    override fun queryByTypeAndFlag(sessionType: Int, hasMore: Boolean, at: Int): List<HSessionEntity> =
            sessionDao.queryByTypeAndFlag(sessionType, hasMore, at)

    override fun queryByTypeAndTime(sessionType: Int, status: Int, timeTag: Long, count: Int): List<HSessionEntity> =
            sessionDao.queryByTypeAndTime(sessionType, status,timeTag,count)

    override fun queryByType(sessionType: Int): List<HSessionEntity> = sessionDao.queryByType(sessionType)

    override fun findByChannel(sessionId: String): HSessionEntity? = sessionDao.getSession(sessionId)

    override fun findLatestByChannel(sessionId: String): HSessionEntity? = sessionDao.findLatestByChannel(sessionId)

    override fun queryParentTuples(sessionIds: List<String>): List<HParentSetTypeTuple> =
            sessionDao.queryParentTuples(sessionIds)

    override fun queryByChannels(sessionIds: List<String>): List<HSessionEntity> =
            sessionDao.queryByChannels(sessionIds)

    override fun queryActiveByType(sessionType: Int): List<HSessionEntity> =
            sessionDao.queryActiveByType(sessionType)

    override fun findFirstByType(sessionType: Int): HSessionEntity? =
            sessionDao.getFirstSessionBySetType(sessionType)

    override fun countByChannel(sessionId: String): Int =
            sessionDao.countByChannel(sessionId)

    override fun queryActive(): List<HSessionEntity> =
            sessionDao.queryActive()

    /**
     * visible selects which DAO method runs rather than being passed on as a value: true calls
     * updateVisibilityByTypes, false calls updateVisibilityByTypesWithInvisible with invisible
     * fixed at 0. In both branches excludeSessionIds goes in as session_ids. For example, types
     * [1, 2] with visible = false becomes updateVisibilityByTypesWithInvisible(1, 2, session_ids =
     * excludeSessionIds, invisible = 0).
     */
    override fun updateVisibilityByTypes(sessionTypes: IntArray, excludeSessionIds: Set<String>, visible: Boolean): Int {
        return if (visible) {
            sessionDao.updateVisibilityByTypes(*sessionTypes, session_ids = excludeSessionIds)
        } else {
            sessionDao.updateVisibilityByTypesWithInvisible(*sessionTypes, session_ids = excludeSessionIds, invisible = 0)
        }
    }

    override fun countAllSessions(): Int = sessionDao.countAllSessions()

    /**
     * Forwards to getUnreadCount, so the number returned is whatever that DAO query computes for
     * the given status.
     */
    override fun countByStatus(status: Int): Int = sessionDao.getUnreadCount(status)

    override fun getLatestSessionBySetType(setType: Int): HSessionEntity? = sessionDao.getLatestSession(setType)

    /**
     * Forwards to markSessionsDeleted, passing the vararg ids through with the spread operator.
     */
    override fun deleteByChannelAndOwner(vararg sessionIds: String): Int {
        return sessionDao.markSessionsDeleted(*sessionIds)
    }

    override fun deleteByType(sessionType: Int): Int {
        return sessionDao.deleteByType(sessionType)
    }

    override fun countByFlags(sessionType: Int, flag: Int): Int {
        return sessionDao.countByFlags(sessionType, flag)
    }

    /**
     * sessionId is nullable here and reaches the DAO as is, so any handling of null is left to
     * countByChannelType.
     */
    override fun countByChannelType(sessionId: String?, sessionType: Int): Int {
        return sessionDao.countByChannelType(sessionId, sessionType)
    }

    /**
     * data starts at 0, so a list that yields no chunks returns 0. Every chunk is updated with the
     * same top value; for example, chunks reporting 5, 5 and 2 give 12.
     */
    override fun updateStatusByIds(sessionIds: List<String>, top: Int): Int {
        var data = 0
        // The ids are processed in chunks; the affected rows of every chunk are summed up.
        sessionIds.limitIteration {
            data += sessionDao.updateListIsTop(it, top)
        }
        return data
    }

    override fun clearByChannels(vararg sessionIds: String): Int {
        return sessionDao.clearByChannels(*sessionIds)
    }

    override fun countByChannels(sessionIds: List<String>): Int {
        return sessionDao.countByChannels(sessionIds)
    }

    override fun updateStatusByChannel(sessionId: String, status: Int): Int {
        return sessionDao.updateStatusByChannel(sessionId, status)
    }

    override fun updateLastMessage(sessionId: String, text: String, sender: String, time: Long, serialId: String): Int {
        return sessionDao.updateLastMessage(sessionId, text, sender, time, serialId)
    }

    override fun countByChannelAndType(sessionId: String, sessionType: Int): Int {
        return sessionDao.countByChannelAndType(sessionId, sessionType)
    }

    /**
     * The value named draft is stored through the DAO's updateTitle, and the method returns Unit,
     * so no count reaches the caller.
     */
    override fun updateTitle(sessionId: String, draft: String) {
        sessionDao.updateTitle(sessionId, draft)
    }

    /**
     * Forwards to the DAO's deleteByChannelAndOwner; the nullable sessionType is passed unchanged.
     */
    override fun removeByChannels(sessionId: String, sessionType: String?): Int {
        return sessionDao.deleteByChannelAndOwner(sessionId, sessionType)
    }

    override fun queryLastMessage(sessionId: String): String? {
        return sessionDao.queryLastMessage(sessionId)
    }

    override fun countByChannelAndOwner(sessionId: String, sessionType: String, conditions: String): Int {
        return sessionDao.countByChannelAndOwner(sessionId, sessionType, conditions)
    }
}
