/*
 * Keeps one process-wide set of six database control objects for the logged-in user, all built on
 * the same per-account database. Callers get the object through the companion, call initControls,
 * then fetch controls through the getters. Each getter returns null until initControls gets a
 * non-null user, and again after it gets null.
 */
package com.velvatra.hermes.sdk.adapter.db

import com.velvatra.environment.EnvironmentService
import com.velvatra.hermes.db.HermesDB
import com.velvatra.hermes.db.control.BookMarkControl
import com.velvatra.hermes.db.control.ConfigControl
import com.velvatra.hermes.db.control.MessageControl
import com.velvatra.hermes.db.control.ReportInfoControl
import com.velvatra.hermes.db.control.SessionControl
import com.velvatra.hermes.db.control.SessionInfoControl
import com.velvatra.hermes.sdk.adapter.interfaces.IDBManager
import com.velvatra.hermes.sdk.adapter.login.LoginUser

class DBManager private constructor() : IDBManager {

    /**
     * Every control field starts null and is only set or cleared by initControls.
     */
    private var sessionControl: SessionControl? = null
    private var messageControl: MessageControl? = null
    private var configControl: ConfigControl? = null
    private var bookMarkControl : BookMarkControl? = null
    private var sessionInfoControl: SessionInfoControl? = null
    private var reportInfoControl: ReportInfoControl? = null

    companion object {
        private var instance: DBManager? = null

        @Synchronized
        fun getInstance(): DBManager {
            // The !! does not throw here, because ensureInstance assigns instance before it
            // returns it and nothing shown resets it to null.
            return ensureInstance()!!
        }

        fun ensureInstance(): DBManager? {
            if (instance == null) {
                instance = DBManager()
            }
            return instance
        }
    }

    /**
     * A non-null user rebuilds all six controls on one fresh database. A null user clears all six,
     * so every getter then returns null.
     */
    fun initControls(loginUser: LoginUser?) {
        loginUser?.let {
            // The database is chosen by the pair accId and uid, so a different account or uid
            // opens a different database.
            val database = HermesDB.buildDatabase(EnvironmentService.getInstance().context, it.accId, it.uid)
            sessionControl = SessionControl(database.getSessionDao())
            messageControl = MessageControl(database.getMessageDao())
            configControl = ConfigControl(database.getCommInfoDao())
            bookMarkControl = BookMarkControl(database.getBookmarkDao())
            sessionInfoControl = SessionInfoControl(database.getSessionInfoDao())
            reportInfoControl = ReportInfoControl(database.getReportInfoDao())
        } ?: run {
            sessionControl = null
            messageControl = null
            configControl = null
            bookMarkControl = null
            sessionInfoControl = null
            reportInfoControl = null
        }
    }

    override fun getSessionControl(): SessionControl? {
        return sessionControl
    }

    override fun getMessageControl(): MessageControl? {
        return messageControl
    }
    override fun getConfigControl(): ConfigControl? {
        return configControl
    }

    override fun getBookMarkControl() : BookMarkControl? {
        return bookMarkControl
    }

    override fun getSessionInfoControl(): SessionInfoControl? {
        return sessionInfoControl
    }
    override fun getReportInfoControl(): ReportInfoControl? {
        return reportInfoControl
    }
}
