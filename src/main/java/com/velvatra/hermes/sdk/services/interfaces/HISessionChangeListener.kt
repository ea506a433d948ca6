/*
 * Declares the callbacks for session list observers: the result of loading all sessions, and
 * per-session events for addition, pinning, deletion, marking, display updates and removal by id
 * or in bulk.
 */
package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.imservice.sdk.RecentContact

interface HISessionChangeListener {
    /**
     * 获取全部会话
     *
     * isSuccess: 是否成功, sessions： 当前全部会话列，msg： 错误信息
     */
    fun onSessionsLoaded(isSuccess: Boolean, sessions: List<RecentContact>?, msg: String)

    fun onSessionAdded(session: RecentContact)

    @Deprecated("兼容示例App逻辑")
    fun onSessionUnreadChanged(session: RecentContact)

    /**
     * 标记为置顶和取消置顶的时候触发
     * 需要外层进行自己进行列表排序刷新
     */
    fun onSessionTop(session: RecentContact)

    /** 会话被删除 */
    fun onSessionDeleted(session: RecentContact)

    /**
     * Receives only the id, unlike onSessionDeleted, which is passed the whole RecentContact.
     */
    fun onSessionRemovedById(sessionId: String)
    /**
     * 清空所有会话
     */
    fun onSessionsRemoved(vararg sessionIds: String)

    /**
     * 标记会话
     */
    fun onSessionMarked(session: RecentContact)

    /**
     * 更新消息时，同步更新会话中的需要显示的信息，有可能是{lastMessage, fromAccount}
     */
    fun onSessionUpdated(sessionId: String, sessionName: String?, sessionType: Int)
}
