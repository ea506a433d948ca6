package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.adapter.entity.Anchor
import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.adapter.formatExtInfo
import com.velvatra.hermes.adapter.interfaces.ISessionManager
import com.velvatra.hermes.adapter.interfaces.listener.IClearSessionRedDotListener
import com.velvatra.hermes.adapter.interfaces.listener.ILoadSessionListener
import com.velvatra.hermes.adapter.interfaces.listener.IQueryUnreadCountListener
import com.velvatra.hermes.adapter.interfaces.listener.ISessionDeleteListener
import com.velvatra.hermes.adapter.message.MsgReceiverInterceptCode
import com.velvatra.hermes.adapter.session.SessionCenter
import com.velvatra.hermes.adapter.toSessionEntity
import com.velvatra.hermes.adapter.updateMsgInfo
import com.velvatra.hermes.adapter.utils.QuickHandleStatus
import com.velvatra.hermes.adapter.utils.isSelfMsg
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.consts.HermesException
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.db.interfaces.HISessionControl
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.hermes.sdk.services.interfaces.HISessionChangeListener
import com.velvatra.imservice.model.UnreadConfig
import com.velvatra.imservice.sdk.RecentContact
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The older adapter layer's session manager: the recent sessions of the logged-in account, kept in
 * the sessions table through HDBHelper's session control (with a cache of the entities it has
 * read), updated by the messages the message manager hands on, and told to the session change
 * listeners.
 */
class SessionManager internal constructor(private val connectionAdapter: ConnectionAdapter) : ISessionManager {

    internal val tag = "HERMES_adapter_SessionManager"

    internal val sessionControl: HISessionControl
        get() = HDBHelper.sessionControl

    private val sessionCache: MutableMap<String, HSessionEntity> = ConcurrentHashMap()

    private val listeners = CopyOnWriteArrayList<HISessionChangeListener>()

    private val sessionCenter: SessionCenter
        get() = connectionAdapter.sessionCenter

    private val messageManager: MessageManager
        get() = connectionAdapter.messageManager

    // ISessionManager

    override fun setSessionFlag(accId: String, flag: Int) {
        CoroutinePool.createScope().launch {
            findSession(accId, true)?.let {
                it.parentSetType = flag
                saveSession(it)
                val session = HMSession(it)
                listeners.forEach { l -> l.onSessionMarked(session) }
            }
        }
    }

    override fun removeSession(accId: String) {
        val type = sessionCache[accId]?.sessionType ?: 0
        removeSessions(mutableListOf(SessionRquest(accId, type)), null)
    }

    override fun removeSessions(list: MutableList<SessionRquest>?, listener: ISessionDeleteListener?) {
        if (list.isNullOrEmpty()) {
            listener?.onSessionDeleteCallback(false, arrayOf())
            return
        }
        val ids = list.mapNotNull { it.sessionId }
        sessionCenter.sessionMsgCenter.deleteSessionIds(list, DeleteSessionCallback(this, ids, listener))
    }

    override fun deleteSessions(list: MutableList<SessionRquest>?, listener: ISessionDeleteListener?) {
        if (list.isNullOrEmpty()) {
            listener?.onSessionDeleteCallback(false, arrayOf())
            return
        }
        val ids = list.mapNotNull { it.sessionId }
        sessionCenter.sessionMsgCenter.deleteSessions(list, DeleteSessionAndMsgCallback(this, ids, listener))
    }

    /**
     * Clears the session's messages locally; the session stays, without a last message.
     */
    override fun clearSession(accid: String) {
        CoroutinePool.createScope().launch {
            messageManager.deleteSessions(accid)
            updateSessionMessageInfo(accid, null)
        }
    }

    override fun <T> loadSessions(syncTime: Int, clazz: Class<T>, limit: Int, listener: ILoadSessionListener) {
        CoroutinePool.createScope().launch {
            try {
                // The first page (pinned sessions first) unless syncTime names the time to load
                // the sessions before.
                val anchor = if (syncTime > 0) Anchor.ofRaw(syncTime.toLong()).anchor else ""
                loadSessionsByAnchor(anchor, 0, limit) { _, sessions, _ ->
                    sessions.forEach {
                        sessionCache[it.contactId] = it.getSession()
                        it.formatExtInfo(clazz)
                    }
                    listener.onLoadSessionCallback(true, sessions)
                    listeners.forEach { it.onSessionsLoaded(true, sessions, "0") }
                }
            } catch (e: Exception) {
                HLogUtil.logDebug(tag, "loadSessions error=${e.message}")
                listener.onLoadSessionCallback(false, null, e.message)
            }
        }
    }

    /**
     * The unread count of the sessions of the list's first level (a session inside a set counts
     * through its set's virtual session).
     */
    override fun queryUnreadCount(unreadConfig: UnreadConfig, listener: IQueryUnreadCountListener) {
        CoroutinePool.createScope().launch {
            try {
                val count = sessionControl.queryAll().orEmpty()
                    .filter { it.parentSetType == 0 }
                    .sumOf { it.unreadCount }
                listener.onQueryUnreadCount(true, count)
            } catch (e: Exception) {
                listener.onQueryUnreadCount(false, 0, e.message)
            }
        }
    }

    override fun updateSessionInfos(sessionInfoMap: Map<String, HSessionBaseInfo>) {
        sessionInfoMap.forEach { (sessionId, info) ->
            findSession(sessionId, true)?.let {
                it.imSessionInfo = info
                saveSession(it)
                notifySessionUpdated(HMSession(it))
            }
        }
    }

    override fun renameSession(conversationId: String, newMarkName: String) {
        CoroutinePool.createScope().launch {
            findSession(conversationId, true)?.let {
                val info = it.imSessionInfo ?: HSessionBaseInfo().also { i -> it.imSessionInfo = i }
                info.name = newMarkName
                saveSession(it)
                notifySessionUpdated(HMSession(it))
            }
        }
    }

    override fun queryRecentContact(conversationId: String, callback: ResultCallback<RecentContact>) {
        CoroutinePool.createScope().launch {
            val entity = findSession(conversationId, true)
            if (entity != null) {
                fillLastMessage(entity)
                callback.onSuccess(HMSession(entity))
            } else {
                callback.onError(HermesException(false, null, "session $conversationId not found"))
            }
        }
    }

    override fun addSessionChangeListener(listener: HISessionChangeListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeSessionChangeListener(listener: HISessionChangeListener) {
        listeners.remove(listener)
    }

    override fun clearRedDot(accId: String, sessionType: Int, listener: IClearSessionRedDotListener?) {
        clearRedDotWithFlag(accId, sessionType, true, listener)
    }

    /**
     * Sends the read receipt of the session; with isSyncLocal its unread count is cleared here too.
     */
    override fun clearRedDotWithFlag(
        accId: String,
        sessionType: Int,
        isSyncLocal: Boolean,
        listener: IClearSessionRedDotListener?
    ) {
        if (isSyncLocal) {
            clearSessionRedDotLocal(accId)
        }
        messageManager.sendReadReceipt(accId, sessionType)
        listener?.onClearSessionRedDotCallback(true, accId)
    }

    // Called by the layer

    /**
     * A message received on a channel: its session takes it as its last message and, when the
     * message is another's and counted, one more unread. The intercept code decides whether the
     * session is touched at all (SESSION_CACHE, SESSION_NOTIFY or MESSAGE_NOTIFY) and whether the
     * session listeners hear of it (SESSION_NOTIFY).
     */
    fun onReceiveMsg(channelType: ChannelType, message: HMMessage, intercept: Int) {
        val sessionFlags = MsgReceiverInterceptCode.SESSION_CACHE or MsgReceiverInterceptCode.SESSION_NOTIFY or
            MsgReceiverInterceptCode.MESSAGE_NOTIFY
        if (!QuickHandleStatus.hasFlag(sessionFlags, intercept)) {
            return
        }
        val entity = message.message
        val sessionId = entity.sessionId
        if (sessionId.isNullOrEmpty()) {
            return
        }
        val old = findSession(sessionId)
        val session = old ?: entity.toSessionEntity() ?: return
        if (old != null) {
            session.updateMsgInfo(entity)
        }
        if (!entity.isSelfMsg && entity.readState == 0 && entity.msgSetting?.shouldBeCounted != false) {
            session.unreadCount = session.unreadCount + 1
        }
        saveSession(session)
        HLogUtil.logDebug(tag, "onReceiveMsg channel=$channelType sessionId=$sessionId unread=${session.unreadCount}")
        if (QuickHandleStatus.hasFlag(MsgReceiverInterceptCode.SESSION_NOTIFY, intercept)) {
            if (old == null) {
                val hmSession = HMSession(session)
                listeners.forEach { it.onSessionAdded(hmSession) }
            } else {
                notifySessionUpdated(HMSession(session))
            }
        }
    }

    /**
     * Makes message the session's last message (null: the session keeps no last message). A
     * session that isn't there yet is made from the message.
     */
    fun updateSessionMessageInfo(
        sessionId: String,
        message: HMessageEntity?,
        setType: Int? = null,
        needNotify: Boolean = true
    ) {
        val old = findSession(sessionId)
        val session = old ?: message?.toSessionEntity() ?: return
        session.updateMsgInfo(message, setType)
        saveSession(session)
        if (needNotify) {
            if (old == null) {
                val hmSession = HMSession(session)
                listeners.forEach { it.onSessionAdded(hmSession) }
            } else {
                notifySessionUpdated(HMSession(session))
            }
        }
    }

    /**
     * The session's last message changed its state (read, sent): when it is the session's last
     * message, the session takes it again.
     */
    fun notifySessionLastMessage(message: HMessageEntity) {
        val sessionId = message.sessionId ?: return
        val session = findSession(sessionId) ?: return
        if (session.lastMsgId == null || session.lastMsgId == message.clientMsgId) {
            updateSessionMessageInfo(sessionId, message)
        }
    }

    fun updateMessageInfo(message: HMessageEntity) {
        val sessionId = message.sessionId ?: return
        updateSessionMessageInfo(sessionId, message)
    }

    /**
     * A message saved locally (not received): it becomes its session's last message, unread
     * untouched.
     */
    fun updateMessageInfoToLocal(message: HMessageEntity) {
        updateMessageInfo(message)
    }

    /**
     * The last message of a page synced from the server becomes the session's last message, with
     * whether the session's messages are synced to the end.
     */
    fun updateLastMessage(sessionId: String, message: HMessageEntity, isLastMsgSyncFinish: Boolean, needNotify: Boolean) {
        val session = findSession(sessionId)
        if (session == null) {
            updateSessionMessageInfo(sessionId, message, null, needNotify)
            return
        }
        if (message.sendTime >= session.lastMsgTime) {
            session.updateMsgInfo(message)
        }
        session.isLastMsgSyncFinish = isLastMsgSyncFinish
        saveSession(session)
        if (needNotify) {
            notifySessionUpdated(HMSession(session))
        }
    }

    fun updateLastMessage(message: HMessageEntity, isLastMsgSyncFinish: Boolean) {
        val sessionId = message.sessionId ?: return
        updateLastMessage(sessionId, message, isLastMsgSyncFinish, true)
    }

    fun clearSessionRedDotLocal(sessionId: String) {
        val session = findSession(sessionId) ?: return
        if (session.unreadCount == 0) {
            return
        }
        session.unreadCount = 0
        saveSession(session)
        notifySessionUpdated(HMSession(session))
    }

    /**
     * The session of sessionId from the cache, or (when not cached, or with force) from the
     * sessions table.
     */
    fun findSession(sessionId: String, force: Boolean = false): HSessionEntity? {
        if (!force) {
            sessionCache[sessionId]?.let { return it }
        }
        val entity = sessionControl.findByChannel(sessionId)
        if (entity != null) {
            sessionCache[sessionId] = entity
        } else {
            sessionCache.remove(sessionId)
        }
        return entity
    }

    /**
     * Sessions whose last message was still sending when the connection ended: it failed.
     */
    fun resetAllSessionLastMsgSendStatus() {
        CoroutinePool.createScope().launch {
            sessionControl.queryAll().orEmpty().filter { it.lastMsgSendState == SEND_STATE_SENDING }.forEach {
                it.lastMsgSendState = SEND_STATE_FAIL
                saveSession(it)
                notifySessionUpdated(HMSession(it))
            }
        }
    }

    /**
     * Sessions a sync brought: each takes its parent set type from configMap (session id to set
     * type), is stored and, with needNotify, told to the listeners.
     */
    fun notifySessionsChanged(needNotify: Boolean, sessions: Array<HSessionEntity>, configMap: MutableMap<String, Int>) {
        sessions.forEach {
            configMap[it.sessionId]?.let { setType -> it.parentSetType = setType }
            saveSession(it)
            if (needNotify) {
                notifySessionUpdated(HMSession(it))
            }
        }
    }

    /**
     * Tells the listeners of a changed session (its last message, unread count or info) as the
     * recent contact it is; the entity it wraps, stored by the caller, is the cached one from now on.
     */
    fun notifySessionUpdated(session: HMSession) {
        sessionCache[session.contactId] = session.getSession()
        listeners.forEach { it.onSessionUnreadChanged(session) }
    }

    /**
     * Puts the session's last message on it from the messages table.
     */
    fun fillLastMessage(session: HSessionEntity) {
        val lastMsgId = session.lastMsgId
        val message = if (lastMsgId.isNullOrEmpty()) {
            HDBHelper.messageControl.findLatest(session.sessionId)
        } else {
            HDBHelper.messageControl.findByChannelAndMsgId(session.sessionId, lastMsgId)
        }
        session.lastMessage = message
    }

    fun clearAll() {
        sessionCache.clear()
        listeners.clear()
    }

    internal fun callGetSessionCenter(): SessionCenter = sessionCenter

    internal fun callGetMessageManager(): MessageManager = messageManager

    internal fun callNotifySessionsRemoved(vararg sessionIds: String) {
        sessionIds.forEach { sessionCache.remove(it) }
        listeners.forEach { it.onSessionsRemoved(*sessionIds) }
    }

    private fun saveSession(session: HSessionEntity) {
        sessionCache[session.sessionId] = session
        sessionControl.insert(session)
    }

    private companion object {
        /** The send states of a message as the messages table stores them. */
        const val SEND_STATE_SENDING = 0
        const val SEND_STATE_FAIL = 2
    }
}
