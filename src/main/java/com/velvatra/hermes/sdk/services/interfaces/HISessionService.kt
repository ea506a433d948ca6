/*
 * Declares the session service: asynchronous queries for one session, paged recent sessions,
 * session ids and unread counts, plus clearing unread counts, marking, deletion and listener
 * registration. Every operation that takes a callback reports a success flag as its first argument
 * and a message string as its last. deleteSession and clearSession take no callback and report
 * nothing. Change events go to a HISessionChangeListener given to registerDataChangeListener,
 * whose clazz argument defaults to null.
 */
package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.UnreadConfig
import com.velvatra.imservice.sdk.RecentContact

interface HISessionService {

    /**
     * 查询单个session
     */
    fun querySession(sessionId: String, callback: (Boolean, RecentContact?, String) -> Unit)

    /**
     * 查询最近会话列表
     *
     * isSuccess: 是否成功, sessions： 当前全部会话列, msg： 错误信息
     */
    fun queryRecentSessions(offset: Int, limit: Int, callback: (Boolean, List<RecentContact>, String) -> Unit)

    /**
     * 批量获取sessionId
     */
    fun querySessionIds(
        sessionId: String,
        sessionType: Int,
        cursor: Boolean,
        callback: (Boolean, MutableList<String>, String) -> Unit
    )

    /**
     * Takes a batch of SessionRquest entries and answers with a list of id strings, using the same
     * callback shape as querySessionIds.
     */
    fun querySessionsByRequest(
        sessionRequests: MutableList<SessionRquest>,
        callback: (Boolean, MutableList<String>, String) -> Unit
    )

    /**
     * 查询未读数
     */
    fun queryUnreadCount(config: UnreadConfig, callback: (Boolean, Int, String) -> Unit)

    /**
     * 清空未读数
     */
    fun clearUnread(sessionId: String, sessionType: Int, callback: (Boolean, String) -> Unit)

    /**
     * 标记会话
     */
    fun markSession(sessionId: String, mark: Boolean, sessionType: SessionTypeEnum, callback: (Boolean, String) -> Unit)

    /**
     * 取消标记会话
     */
    fun unmarkSession(
        sessionId: String?,
        mark: Boolean,
        sessionType: SessionTypeEnum?,
        callback: (Boolean, String) -> Unit
    )

    /**
     * 删除会话
     */
    fun deleteSession(sessionId: String)

    /**
     * 根据 sessionId 和 sessionType 删除会话
     */
    fun deleteSessionById(sessionId: String, sessionType: Int, callback: (Boolean, String) -> Unit)

    /**
     * 清空全部会话
     */
    fun clearSession(sessionId: String)

    /**
     * 观察会话列表变更及会话中未读变更
     */
    fun registerDataChangeListener(callback: HISessionChangeListener, clazz: Class<*>? = null)
    fun unregisterDataChangeListener(callback: HISessionChangeListener)
}
