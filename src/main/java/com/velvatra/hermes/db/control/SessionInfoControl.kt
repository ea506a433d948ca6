/*
 * Looks up stored session infos by id through HSessionInfoDao, one at a time or in bulk, on top of
 * the writes HBaseControl shares.
 */
package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.control.base.HBaseControl
import com.velvatra.hermes.db.dao.HSessionInfoDao
import com.velvatra.hermes.db.entity.HSessionInfoEntity

/**
 * Reads the stored session infos (name, avatar, version) through HSessionInfoDao.
 */
class SessionInfoControl(val dao: HSessionInfoDao) : HBaseControl<HSessionInfoEntity>(dao) {

    /**
     * Returns the first row of the result, or null when the DAO returns null or an empty list.
     */
    fun getSessionInfo(sessionId: String): HSessionInfoEntity? = dao.queryBySessionIds(sessionId)?.firstOrNull()

    fun getSessionInfos(vararg sessionIds: String): List<HSessionInfoEntity>? = dao.queryBySessionIds(*sessionIds)
}
