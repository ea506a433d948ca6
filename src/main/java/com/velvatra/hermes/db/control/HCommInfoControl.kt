/*
 * Reads and writes three fields of the single HCommInfoEntity row keyed "dbConfig":
 * sessionLastSyncTime, the load-more time and loginNimConfigInfo. Each setter creates the row with
 * only its own field set when the row is missing. Otherwise it updates just that column.
 */
package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.dao.HCommInfoDao
import com.velvatra.hermes.db.entity.HCommInfoEntity
import com.velvatra.hermes.db.interfaces.HICommInfoControl

class HCommInfoControl(private val configDao: HCommInfoDao) : HBaseControl<HCommInfoEntity>(configDao), HICommInfoControl {

    /**
     * Stores timestamp as sessionLastSyncTime. Returns 1 when the row is inserted, or the DAO's
     * update result when it already exists.
     */
    override fun deleteByTimestamp(timestamp: Long): Int {
        return if (configDao.getCommInfo("dbConfig") == null) {
            val entity = HCommInfoEntity("dbConfig")
            entity.sessionLastSyncTime = timestamp
            configDao.insertReplace(entity)
            1
        } else {
            configDao.updateSessionLastSyncTime("dbConfig", timestamp)
        }
    }

    override fun queryLatestId(): Long {
        return configDao.getSessionLastSyncTime("dbConfig")
    }

    /**
     * Same pattern as above, but it writes the load-more time that countAll later returns.
     */
    override fun deleteBefore(timestamp: Long): Int {
        return if (configDao.getCommInfo("dbConfig") == null) {
            val entity = HCommInfoEntity("dbConfig")
            entity.sessionLastLoaMoreTime = timestamp
            configDao.insertReplace(entity)
            1
        } else {
            configDao.updateSessionLastLoadMoreTime("dbConfig", timestamp)
        }
    }

    override fun countAll(): Long {
        return configDao.getSessionLastLoadMoreTime("dbConfig")
    }

    override fun queryInfoContent(): String? {
        return configDao.getLoginNimConfigInfo("dbConfig")
    }

    /**
     * Stores key as loginNimConfigInfo. A null key stays null when the row is inserted, but it is
     * written as an empty string when the row is updated.
     */
    override fun deleteByKey(key: String?): Int {
        return if (configDao.getCommInfo("dbConfig") == null) {
            val entity = HCommInfoEntity("dbConfig")
            entity.loginNimConfigInfo = key
            configDao.insertReplace(entity)
            1
        } else {
            configDao.updateLoginNimConfigInfo("dbConfig", key ?: "")
        }
    }

}
