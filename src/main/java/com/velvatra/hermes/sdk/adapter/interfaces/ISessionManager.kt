/*
 * Session contract for loading and changing sessions. It loads recent sessions or sessions of a
 * parent type, with a count limit and results through callbacks. It can pin a session or turn off
 * its notifications, keep drafts and team mentions, and track which session is open. It clears
 * unread state, messages or history. Registered ISessionCallback listeners hear of changes, and
 * the manager also listens for sync state changes.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.ISession
import com.velvatra.hermes.common.entity.TeamAtMsg
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.sdk.adapter.session.offline.ISessionSyncStateChangeListener
import com.velvatra.hermes.sdk.adapter.session.parser.ILastContactParser

interface ISessionManager : ISessionSyncStateChangeListener {

    fun loadRecentSessions(limit: Int, callback: ICallback<List<ISession>>)

    fun loadSessionsByType(parentType: Int, limit: Int, callback: ICallback<List<ISession>>)

    fun isSessionExist(sessionId: String): Boolean

    /**
     * Unlike setSessionTop, this reports a Boolean result through a lambda.
     */
    fun setSessionNoDisturb(sessionId: String, isNoDisturb: Boolean, callback: (Boolean) -> Unit)

    fun setSessionTop(sessionId: String, isTop: Boolean)

    fun addSessionCallbacks(vararg listeners: ISessionCallback)

    /**
     * Like removeSession, this takes a remote flag alongside the session id.
     */
    fun removeSessionRemote(sessionId: String, remote: Boolean)

    fun removeSession(sessionId: String, remote: Boolean)

    fun clearSessionUnread(sessionId: String)

    fun updateSessionByMessage(message: IMessage)

    fun setSessionEditing(sessionId: String, editing: Boolean)

    fun markSessionRead(sessionId: String)

    /** The user opened this session's chat: its messages count as read while it stays open. */
    fun enterSession(sessionId: String)

    /** The user left this session's chat. */
    fun leaveSession(sessionId: String)

    fun setSessionDraft(sessionId: String, draft: String)

    /**
     * The draft comes back through the callback and may be null.
     */
    fun getSessionDraft(sessionId: String, callback: ICallback<String?>)

    /**
     * The type allows null as the mention.
     */
    fun setTeamAtMessage(sessionId: String, teamAtMsg: TeamAtMsg?)

    fun clearSession(sessionType: Int, sessionId: String)

    fun clearSessionHistory(sessionId: String)

    fun setLastContactParser(parser: ILastContactParser)

    fun clearSessionMessages(sessionId: String, parentType: Int)
}
