/*
 * Keeps settings in a single comm-info row keyed "dbConfig": the session last sync time, the
 * session last load-more time and a login config string. Each save first checks whether the row
 * exists. If it does not, the save inserts a new row with only that one field set. If it does, the
 * save updates just that column in place.
 */
package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.control.base.HBaseControl
import com.velvatra.hermes.db.dao.HCommInfoDao
import com.velvatra.hermes.db.entity.HCommInfoEntity

class ConfigControl(val dao: HCommInfoDao) : HBaseControl<HCommInfoEntity>(dao) {

    /**
     * Returns 1 after inserting a new row, or else the update count from the DAO.
     */
    fun saveSessionLastSyncTime(sessionLastSyncTime: Long): Int {
        if (dao.getCommInfo("dbConfig") == null) {
            val commInfo = HCommInfoEntity("dbConfig")
            commInfo.sessionLastSyncTime = sessionLastSyncTime
            dao.insertReplace(commInfo)
        } else {
            val updated =dao.updateSessionLastSyncTime("dbConfig", sessionLastSyncTime)
            return updated
        }
        return 1;
    }
    /**
     * Reads the column straight from the "dbConfig" row through the DAO.
     */
    fun getSessionLastSyncTime(): Long {
        return  dao.getSessionLastSyncTime("dbConfig")
    }
    fun saveSessionLastLoadMoreTime(sessionLastLoadMoreTime: Long): Int {
        if (dao.getCommInfo("dbConfig") == null) {
            val commInfo = HCommInfoEntity("dbConfig")
            commInfo.sessionLastLoaMoreTime = sessionLastLoadMoreTime
            dao.insertReplace(commInfo)
        } else {
            val updated =dao.updateSessionLastLoadMoreTime("dbConfig", sessionLastLoadMoreTime)
            return updated
        }
        return 1;
    }
    fun getSessionLastLoadMoreTime(): Long {
        return  dao.getSessionLastLoadMoreTime("dbConfig")
    }

    /**
     * Despite its name, returns only the login config string of the "dbConfig" row.
     */
    fun getDbConfig(): String? {
        return dao.getLoginNimConfigInfo("dbConfig")
    }

    fun saveLoginNimConfigInfo(loginNimConfigInfo : String?): Int {
        if (dao.getCommInfo("dbConfig") == null) {
            val commInfo = HCommInfoEntity("dbConfig")
            commInfo.loginNimConfigInfo = loginNimConfigInfo
            dao.insertReplace(commInfo)
        } else {
            // On update, a null value is stored as an empty string, while the insert path above
            // keeps null as it is.
            val updated =dao.updateLoginNimConfigInfo("dbConfig", loginNimConfigInfo?:"")
            return updated
        }
        return 1;
    }
}
