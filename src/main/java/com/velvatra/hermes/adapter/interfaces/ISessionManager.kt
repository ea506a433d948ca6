/*
 * Declares the session operations offered to callers: flagging, renaming, removing, deleting and
 * clearing sessions, loading them, counting unread messages, updating session info and clearing
 * red dots. Every method returns Unit, so any result reaches the caller only through a listener or
 * callback parameter.
 */
package com.velvatra.hermes.adapter.interfaces

import com.velvatra.hermes.adapter.interfaces.listener.IClearSessionRedDotListener
import com.velvatra.hermes.adapter.interfaces.listener.ILoadSessionListener
import com.velvatra.hermes.adapter.interfaces.listener.IQueryUnreadCountListener
import com.velvatra.hermes.adapter.interfaces.listener.ISessionDeleteListener
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import com.velvatra.hermes.sdk.services.interfaces.HISessionChangeListener
import com.velvatra.imservice.model.UnreadConfig
import com.velvatra.imservice.sdk.RecentContact

/**
 * 会话管理
 */
interface ISessionManager {
    /*
        设置会话标签
         */
    fun setSessionFlag(accId: String, flag: Int)

    /**
     * 删除最近联系人
     *
     * @param accId 联系人账号ID
     */
    fun removeSession(accId: String)

    /**
     * 删除最近联系人
     */
    fun removeSessions(list: MutableList<SessionRquest>?, listener: ISessionDeleteListener?)

    /**
     * 删除多个最近联系人
     */
    fun deleteSessions(list: MutableList<SessionRquest>?, listener: ISessionDeleteListener?)

    /**
     * 清空最近联系人
     */
    fun clearSession(accid: String)

    /**
     * Generic in T, with clazz giving that type at run time; loaded results go to the listener.
     */
    fun <T> loadSessions(
            syncTime: Int,
            clazz: Class<T>,
            limit: Int,
            listener: ILoadSessionListener
    )

    fun queryUnreadCount(unreadConfig: UnreadConfig, listener: IQueryUnreadCountListener)

    fun updateSessionInfos(
            sessionInfoMap: Map<String, HSessionBaseInfo>
    )

    fun renameSession(conversationId: String, newMarkName: String)

    /**
     * The RecentContact for conversationId is delivered through the callback rather than returned.
     */
    fun queryRecentContact(conversationId: String, callback: ResultCallback<RecentContact>)

    /**
     * Pairs with removeSessionChangeListener, which takes the same listener type.
     */
    fun addSessionChangeListener(listener: HISessionChangeListener)

    fun removeSessionChangeListener(listener: HISessionChangeListener)

    fun clearRedDot(accId:String,sessionType: Int, listener: IClearSessionRedDotListener?)

    /**
     * Takes the same inputs as clearRedDot plus isSyncLocal; in both methods the listener may be
     * null.
     */
    fun clearRedDotWithFlag(accId:String,sessionType: Int,isSyncLocal:Boolean, listener: IClearSessionRedDotListener?)
}
