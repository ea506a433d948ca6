/*
 * Groups the session, message and user-info managers of one account around a SessionCenter for the
 * current account id, passing this adapter to each manager. disconnect tears down the session
 * side.
 */
package com.velvatra.hermes.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.interfaces.ISessionManager
import com.velvatra.hermes.adapter.interfaces.IUserInfoManager
import com.velvatra.hermes.adapter.manager.MessageManager
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.adapter.manager.UserInfoManager
import com.velvatra.hermes.adapter.session.SessionCenter
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.interfaces.HISessionControl

internal class ConnectionAdapter {

    private val tag: String

    val sessionCenter: SessionCenter

    private val sessionManagerImpl: SessionManager

    val messageManager: MessageManager

    private val userInfoManager: IUserInfoManager

    init {
        AppMethodBeat.i(29395)
        tag = ConnectionAdapter::class.java.simpleName
        // Assigned before the managers are built, so any manager that reads sessionCenter from the
        // adapter while it is being constructed finds it set; messageManager and userInfoManager
        // are still null while SessionManager is built.
        sessionCenter = SessionCenter.getSessionCenter(UserManager.getAccountId())
        sessionManagerImpl = SessionManager(this)
        messageManager = MessageManager(this)
        userInfoManager = UserInfoManager(this)
        AppMethodBeat.o(29395)
    }

    /**
     * Exposes the concrete SessionManager only through its interface.
     */
    val sessionManager: ISessionManager
        get() = sessionManagerImpl

    /**
     * Where the sessions' drafts are kept: the sessions table of the older database helper.
     */
    fun getDraftStore(): HISessionControl = HDBHelper.sessionControl

    fun disconnect() {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(), this, false, 8977, 0)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(29394)
        // Only the session center and the session manager are reset. The message and user-info
        // managers are left as they are, and sessionCenter, being a val, still points at the
        // destroyed center.
        sessionCenter.destroy()
        sessionManagerImpl.clearAll()
        AppMethodBeat.o(29394)
    }
}
