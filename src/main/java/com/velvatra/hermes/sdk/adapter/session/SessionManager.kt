package com.velvatra.hermes.sdk.adapter.session

import com.velvatra.hermes.common.entity.HMMessage
import com.velvatra.hermes.common.entity.HMSession
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.ISession
import com.velvatra.hermes.common.entity.TeamAtMsg
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.common.json.JsonUtil
import com.velvatra.hermes.common.thread.HermesThread
import com.velvatra.hermes.db.entity.HSessionInfoEntity
import com.velvatra.hermes.sdk.adapter.interfaces.IEditStatusChangeListener
import com.velvatra.hermes.sdk.adapter.interfaces.ILoginStatusChangeListener
import com.velvatra.hermes.sdk.adapter.interfaces.IMessageCallback
import com.velvatra.hermes.sdk.adapter.interfaces.ISessionCallback
import com.velvatra.hermes.sdk.adapter.interfaces.ISessionManager
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import com.velvatra.hermes.sdk.adapter.message.MessageManager
import com.velvatra.hermes.sdk.adapter.session.cache.SessionCache
import com.velvatra.hermes.sdk.adapter.session.convert.createSession
import com.velvatra.hermes.sdk.adapter.session.convert.emptySession
import com.velvatra.hermes.sdk.adapter.session.convert.updateSession
import com.velvatra.hermes.sdk.adapter.session.nodisturb.SessionNoDisturbManager
import com.velvatra.hermes.sdk.adapter.session.offline.SessionSyncState
import com.velvatra.hermes.sdk.adapter.session.parser.DefaultLastContactParser
import com.velvatra.hermes.sdk.adapter.session.parser.ILastContactParser
import com.velvatra.hermes.sdk.adapter.sessioninfo.SessionInfoManager
import com.velvatra.hermes.sdk.net.HttpManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK layer's sessions: kept in the sessions table through SessionCache, updated by each
 * message the message manager hands on (it registers this manager as a message callback of every
 * session), and reported to the registered session callbacks.
 */
class SessionManager private constructor() : IMessageCallback(null), ISessionManager,
    ILoginStatusChangeListener {

    companion object {
        @Volatile
        private var sInstance: SessionManager? = null

        @JvmStatic
        fun getInstance(): SessionManager = sInstance ?: synchronized(this) {
            sInstance ?: SessionManager().also { sInstance = it }
        }

        @JvmStatic
        fun requireInstance(): SessionManager = getInstance()
    }

    private val sessionCache = SessionCache()
    private val sessionCallbacks = CopyOnWriteArrayList<ISessionCallback>()
    private var lastContactParser: ILastContactParser = DefaultLastContactParser()
    private var loginUser: LoginUser? = null

    var editStatusChangeListener: IEditStatusChangeListener? = null

    /**
     * The send time of the latest message received.
     */
    @Volatile
    var lastTime: Long = 0L
        private set

    fun getSession(sessionId: String): HMSession? = sessionCache.get(sessionId)

    fun updateLastTime(time: Long) {
        if (time > lastTime) {
            lastTime = time
        }
    }

    fun insertSession(session: HMSession) {
        sessionCache.put(session.contactId, session)
        notifySessionChanged(session)
    }

    fun isNoDisturb(sessionId: String): Boolean =
        SessionNoDisturbManager.requireInstance().isNoDisturb(sessionId)

    fun deleteSession(sessionId: String, remote: Boolean) {
        val session = sessionCache.get(sessionId)
        sessionCache.remove(sessionId)
        if (remote && session != null) {
            HttpManager.deleteSession(session.sessionType.value, sessionId)
        }
        sessionCallbacks.forEach { it.onSessionsDeleted(sessionId) }
    }

    private fun sessionInfoOf(sessionId: String): HMSessionInfo =
        SessionInfoManager.requireInstance().getCachedSessionInfo(sessionId)
            ?: HMSessionInfo(HSessionInfoEntity(sessionId))

    private fun loadSessions(parentType: Int, limit: Int, callback: ICallback<List<ISession>>) {
        HermesThread.post {
            val entities = sessionCache.getSessionControl()?.getSessions(parentType, limit) ?: emptyList()
            val sessions = entities.map {
                HMSession(it, sessionInfoOf(it.sessionId), MessageManager.getInstance().findMessage(it.lastMsgId))
            }
            callback.onSuccess(sessions)
        }
    }

    /**
     * Changes a stored session on the SDK thread, stores it and reports it; an unknown one is left.
     */
    fun update(sessionId: String, change: (HMSession) -> Unit) {
        HermesThread.post {
            sessionCache.get(sessionId)?.let {
                change(it)
                sessionCache.put(sessionId, it)
                notifySessionChanged(it)
            }
        }
    }

    private fun notifySessionChanged(session: HMSession) {
        sessionCallbacks.forEach { it.onSessionsChanged(mutableListOf(session)) }
    }

    override fun loadRecentSessions(limit: Int, callback: ICallback<List<ISession>>) =
        loadSessions(0, limit, callback)

    override fun loadSessionsByType(parentType: Int, limit: Int, callback: ICallback<List<ISession>>) =
        loadSessions(parentType, limit, callback)

    override fun isSessionExist(sessionId: String): Boolean = sessionCache.get(sessionId) != null

    override fun setSessionNoDisturb(sessionId: String, isNoDisturb: Boolean, callback: (Boolean) -> Unit) {
        update(sessionId) { it.session.isNoDisturb = isNoDisturb }
        callback(true)
    }

    override fun setSessionTop(sessionId: String, isTop: Boolean) {
        update(sessionId) {
            it.setIsTop(isTop)
            HttpManager.setSessionTopOrUnTop(it.sessionType.value, sessionId, isTop)
        }
    }

    override fun addSessionCallbacks(vararg listeners: ISessionCallback) {
        sessionCallbacks.addAllAbsent(listeners.toList())
    }

    override fun removeSessionRemote(sessionId: String, remote: Boolean) = deleteSession(sessionId, remote)

    override fun removeSession(sessionId: String, remote: Boolean) = deleteSession(sessionId, remote)

    override fun clearSessionUnread(sessionId: String) = update(sessionId) { it.clearUnreadCount() }

    override fun updateSessionByMessage(message: IMessage) {
        val hmMessage = message as? HMMessage ?: return
        HermesThread.post {
            val sessionId = hmMessage.sessionId
            val sessionInfo = sessionInfoOf(sessionId)
            val content = lastContactParser.parseLastContact(sessionId, hmMessage) ?: ""
            // A received message that is not read yet counts as unread; one of ours, or one of the
            // chat the user has open, does not.
            val unread = if (hmMessage.fromAccount != loginUser?.accId && !hmMessage.msgHasRead()
                && sessionId != chattingSessionId) 1 else 0
            val session = sessionCache.get(sessionId)?.let {
                it.updateSession(hmMessage, sessionInfo, it.unreadCount + unread, content)
            } ?: hmMessage.createSession(sessionInfo, unread, content)
            sessionCache.put(sessionId, session)
            notifySessionChanged(session)
        }
    }

    override fun setSessionEditing(sessionId: String, editing: Boolean) {
        editStatusChangeListener?.onEditStatusChanged(editing)
    }

    override fun markSessionRead(sessionId: String) = clearSessionUnread(sessionId)

    @Volatile
    private var chattingSessionId: String? = null

    override fun enterSession(sessionId: String) {
        chattingSessionId = sessionId
        clearSessionUnread(sessionId)
    }

    override fun leaveSession(sessionId: String) {
        if (chattingSessionId == sessionId) {
            chattingSessionId = null
        }
    }

    override fun setSessionDraft(sessionId: String, draft: String) = update(sessionId) { it.draft = draft }

    override fun getSessionDraft(sessionId: String, callback: ICallback<String?>) {
        HermesThread.post { callback.onSuccess(sessionCache.get(sessionId)?.draft) }
    }

    override fun setTeamAtMessage(sessionId: String, teamAtMsg: TeamAtMsg?) = update(sessionId) {
        it.session.teamAtMsg = teamAtMsg?.let { msg -> JsonUtil.toJson2(msg) }
    }

    override fun clearSession(sessionType: Int, sessionId: String) = update(sessionId) { it.emptySession("") }

    override fun clearSessionHistory(sessionId: String) {
        MessageManager.getInstance().deleteAllMessages(sessionId, false)
        clearSession(0, sessionId)
    }

    override fun setLastContactParser(parser: ILastContactParser) {
        lastContactParser = parser
    }

    override fun clearSessionMessages(sessionId: String, parentType: Int) {
        MessageManager.getInstance().deleteAllMessages(sessionId, true)
        clearSession(0, sessionId)
    }

    override fun onSyncStateChanged(state: SessionSyncState) {
        sessionCallbacks.forEach { it.onSyncStateChanged(state) }
    }

    override fun onLoginStatusChanged(loginUser: LoginUser?) {
        this.loginUser = loginUser
    }

    override fun onMessagesDeleted(sessionId: String, vararg messageId: String) {
        MessageManager.getInstance().getLatestMessage(sessionId)?.let { updateSessionByMessage(it) }
    }

    override fun onMessageReadReceipt(sessionId: String, op: Int, readTime: Long) {}

    override fun onMessageReceived(message: IMessage) = updateSessionByMessage(message)
}
