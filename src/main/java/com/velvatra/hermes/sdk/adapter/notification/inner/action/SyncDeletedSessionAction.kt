/*
 * Handles a multi-device sync notification that a session was deleted. onAction casts the payload
 * and passes it to handleEvent, which hands the work to HermesThread.post. That work always
 * deletes the session's messages before delMessageTime. It deletes the local session itself only
 * when its last message time is earlier than delSessionTime.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.thread.HermesThread
import com.velvatra.hermes.sdk.adapter.db.DBManager
import com.velvatra.hermes.sdk.adapter.notification.custom.BaseCustomNotificationAction
import com.velvatra.hermes.sdk.adapter.session.SessionManager

/**
 * 多端同步：会话删除
 *
 * */
class SyncDeletedSessionAction(type: String) : BaseCustomNotificationAction<SyncDeletedSessionBean>(type, SyncDeletedSessionBean::class.java) {
    init {
        AppMethodBeat.i(29207)
        AppMethodBeat.o(29207)
    }

    private var logTag = "SyncDeletedSessionAction"

    override fun onAction(type: String?, data: SyncDeletedSessionBean?) {
        AppMethodBeat.i(29205)
        // A null data or type throws here, before anything is posted.
        val bean: SyncDeletedSessionBean = data as SyncDeletedSessionBean
        handleEvent(type!!, bean)
        AppMethodBeat.o(29205)
    }

    /**
     * 处理多端同步事件
     */
    fun handleEvent(type: String, data: SyncDeletedSessionBean) {
        AppMethodBeat.i(29202)

        HermesThread.post {
            AppMethodBeat.i(29191)
            val runDeleteSession: () -> Unit = f@{
                AppMethodBeat.i(29195)
                val sessionDeleteList = mutableListOf<String>()

                val sessionId = data.sessionId
                val session = SessionManager.getInstance().getSession(sessionId)
                val sessionLastMsgTime = session?.time

                // A missing session counts as time 0, so it qualifies for any positive
                // delSessionTime. For example, local time 1000 with delSessionTime 1500 is
                // deleted, while local time 2000 is kept because a newer message arrived after the
                // remote delete.
                if ((sessionLastMsgTime ?: 0L) < data.delSessionTime) {
                    // 本地会话最后一条消息时间早于被同步删除的会话时间，需要删除本地数据
                    sessionDeleteList.add(sessionId)
                }

                HLogUtil.logDebug(logTag, "会话删除多端同步,sessionId: $sessionId, sessionLastMsgTime: $sessionLastMsgTime")

                // 删除消息数据
                DBManager.getInstance().getMessageControl()?.deleteSessionMessagesBefore(sessionId, data.delMessageTime)

                // The list holds at most this one sessionId, and deleteSession gets false as its
                // second argument.
                for (id in sessionDeleteList) {
                    HLogUtil.logDebug(logTag, "会话删除多端同步 开始删除本地会话，sessionId: $id")
                    // 删除本地会话
                    SessionManager.getInstance().deleteSession(id, false)
                }

                AppMethodBeat.o(29195)
            }
            runDeleteSession()
            AppMethodBeat.o(29191)
        }

        AppMethodBeat.o(29202)
    }
}
