/*
 * Keeps one process-wide set of table controls built over the database opened by the base helper.
 * init runs the base init, then wraps each DAO from getDatabase() in its control class, so the
 * lateinit control properties can only be read after an init that found a database. A repeated
 * init returns early while the initialized flag is set and a database is present. releaseTriggers
 * clears the flag so the next init rebuilds everything. Each entry point first asks
 * PatchDispatcher and returns early when its result reports isSupported.
 */
package com.velvatra.hermes.db

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.db.base.HBaseDBHelper
import com.velvatra.hermes.db.control.HBookmarkControl
import com.velvatra.hermes.db.control.HCommInfoControl
import com.velvatra.hermes.db.control.HMessageControl
import com.velvatra.hermes.db.control.HSessionControl
import com.velvatra.hermes.db.control.HUserInfoControl
import com.velvatra.hermes.db.interfaces.HIBookmarkDaoControl
import com.velvatra.hermes.db.interfaces.HICommInfoControl
import com.velvatra.hermes.db.interfaces.HIMessageControl
import com.velvatra.hermes.db.interfaces.HISessionControl
import com.velvatra.hermes.db.interfaces.HIUserInfoControl
import com.velvatra.hermes.logger.HLogUtil

/**
 * 自定义存储的数据库帮助类
 */
object HDBHelper : HBaseDBHelper() {

    /**
     * Renaming the generated getter avoids a JVM signature clash with the explicit
     * getSessionControl() below; the private setter means only init assigns it.
     */
    @get:JvmName("sessionControl")
    lateinit var sessionControl: HISessionControl
        private set

    @get:JvmName("messageControl")
    lateinit var messageControl: HIMessageControl
        private set

    lateinit var userInfoControl: HIUserInfoControl
        private set

    @get:JvmName("commInfoControl")
    lateinit var commInfoControl: HICommInfoControl
        private set

    lateinit var bookMarkDaoControl: HIBookmarkDaoControl
        private set

    /**
     * Set at the end of init and cleared by releaseTriggers.
     */
    private var initialized = false

    fun getSessionControl(): HISessionControl = sessionControl

    fun getMessageControl(): HIMessageControl = messageControl

    fun getCommInfoControl(): HICommInfoControl = commInfoControl

    fun getBookmarkControl(): HIBookmarkDaoControl = bookMarkDaoControl

    override fun init(context: Context, accId: String, imAccId: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, accId, imAccId), this, false, 9405, 0).isSupported) {
            return
        }
        AppMethodBeat.i(41729)
        HLogUtil.logDebug(getDBName(), "init:$initialized")
        // If the flag is set but getDatabase() returns null, the full setup runs again.
        if (initialized && getDatabase() != null) {
            AppMethodBeat.o(41729)
            return
        }
        super.init(context, accId, imAccId)
        // Controls are assigned only when the base produced a database; with null they keep their
        // earlier values or stay unassigned.
        getDatabase()?.let {
            sessionControl = HSessionControl(it.getSessionDao())
            messageControl = HMessageControl(it.getMessageDao())
            userInfoControl = HUserInfoControl(it.userInfoDao())
            commInfoControl = HCommInfoControl(it.getCommInfoDao())
            bookMarkDaoControl = HBookmarkControl(it.getBookmarkDao())
        }
        initialized = true
        HLogUtil.logDebug(getDBName(), "init success")

        // The lambda reads messageControl, so it must come after the assignments above.
        PerfMonitor.reportAsync(PerfMonitor.messageCountScene) {
            messageControl.countAll().toLong()
        }
        AppMethodBeat.o(41729)
    }

    override fun releaseTriggers() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 9405, 7).isSupported) {
            return
        }
        AppMethodBeat.i(41745)
        // The flag is cleared after the base releases its triggers, so the next init runs the full
        // setup instead of returning early.
        super.releaseTriggers()
        initialized = false
        AppMethodBeat.o(41745)
    }


}
