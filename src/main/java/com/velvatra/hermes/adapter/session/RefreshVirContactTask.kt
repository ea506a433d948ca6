/*
 * Rebuilds an aggregated contact's summary from the newest stored session of its set type. When
 * such a session exists, its content, time and message are copied, along with an unread count for
 * the set type. Otherwise the contact is either deleted, when configured to hide while empty, or
 * reset to an empty-state text. The updated row is saved and, if the session manager is a
 * SessionManager, announced.
 */
package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfo
import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.services.utils.OperationHelper

suspend fun refreshVirContact(
    sessionId: String,
    setType: Int,
    virtualSessionInfo: SessionBaseInfo
) {
    // Nothing happens when no stored row exists for sessionId.
    HDBHelper.sessionControl.findByChannel(sessionId)?.let { contact ->
        val session = HDBHelper.sessionControl.getLatestSessionBySetType(setType)
        if (session != null && !session.sessionId.isNullOrEmpty()) {
            contact.apply {
                unreadCount = HDBHelper.sessionControl.countByStatus(setType)
                // 使用该类型下最新会话的消息
                lastContent = session.lastContent
                lastMsgTime = session.lastMsgTime
                lastMessage = session.lastMessage
            }
        } else {
            // An emptyHidden of exactly 1 deletes the contact and skips the save and notify below.
            if (1 == virtualSessionInfo.emptyHidden) {
                OperationHelper.connectionAdapter?.sessionManager?.deleteSessions(
                    mutableListOf(
                        SessionRquest(sessionId, 0)
                    ), null
                )
                return
            }
            // lastMsgTime is left unchanged in this branch; only the count, content and message
            // are reset.
            contact.apply {
                unreadCount = 0
                lastContent = HermesSDK.msgParser?.getNoLastMsgContent(setType)
                lastMessage = null
            }
        }
        HDBHelper.sessionControl.insert(contact)
        val sessionManager = OperationHelper.connectionAdapter?.sessionManager
        if (sessionManager is SessionManager) {
            sessionManager.notifySessionUpdated(HMSession(contact))
        }
    }
}
