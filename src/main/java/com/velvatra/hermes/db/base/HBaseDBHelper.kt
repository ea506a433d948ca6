/*
 * Keeps one HermesDB per helper. init closes any database built earlier before it builds a new one
 * for the given account and uid, and getDatabase returns null until init has run.
 */
package com.velvatra.hermes.db.base

import android.content.Context
import com.velvatra.hermes.db.HermesDB
import com.velvatra.hermes.db.utils.TableTriggerManager
import com.velvatra.hermes.logger.HLogUtil

abstract class HBaseDBHelper {

    private var mDataBase: HermesDB? = null

    open fun getDBName() = "HERMES_DB"

    open fun init(context: Context, accId: String, uid: String?) {
        // Closing first means calling init again for another uid does not leave the old database
        // open.
        mDataBase?.close()
        mDataBase = HermesDB.buildDatabase(context, accId, uid)
        HLogUtil.logDebug(getDBName(), "db init uid: $uid")
    }

    fun getDatabase(): HermesDB? {
        return mDataBase
    }

    open fun releaseTriggers() {
        TableTriggerManager.instance.release()
    }

}
