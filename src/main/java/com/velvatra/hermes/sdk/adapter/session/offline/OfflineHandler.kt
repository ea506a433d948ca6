package com.velvatra.hermes.sdk.adapter.session.offline

import com.velvatra.hermes.channel.repository.model.OfflineSessionSync
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.common.thread.HermesThread
import com.velvatra.hermes.sdk.adapter.message.MessageManager
import com.velvatra.hermes.sdk.adapter.message.convert.convertToEntity
import com.velvatra.hermes.sdk.adapter.session.SessionManager
import com.velvatra.hermes.sdk.adapter.session.convert.createSessionInfoEntity
import com.velvatra.hermes.sdk.adapter.sessioninfo.SessionInfoManager
import com.velvatra.hermes.sdk.net.entity.SessionIncr

/**
 * Applies what an offline session sync (or a bookmark page) brings to the local sessions: the
 * session infos and messages of each changed session, then its pin, no-disturb and unread count;
 * then the pins, no-disturb flags, unread counts and read receipts of the sync lists.
 */
object OfflineHandler {

    /**
     * Channel type of the messages that a sync brings (the long connection's).
     */
    private const val CHANNEL = 1

    fun handleOfflineSessionSync(data: OfflineSessionSync, onFinish: () -> Unit) {
        HermesThread.post {
            data.sessionIncrList?.let { handleSessionIncrList(it) }
            val manager = SessionManager.getInstance()
            data.topList?.forEach { config ->
                config.sessionId?.let { manager.update(it) { session -> session.setIsTop(config.status == 1) } }
            }
            data.noDisturbList?.forEach { config ->
                config.sessionId?.let { manager.update(it) { session -> session.session.isNoDisturb = config.status == 1 } }
            }
            data.sessionRedDotList?.forEach { redDot ->
                redDot.sessionId?.let { manager.update(it) { session -> session.session.unreadCount = redDot.unreadCount } }
            }
            data.sessionReceiptList?.forEach { receipt ->
                receipt.sessionId?.let {
                    MessageManager.getInstance().markSentMessagesRead(it, 0, receipt.receiptTime)
                }
            }
            HermesThread.post(onFinish)
        }
    }

    fun handleSessionIncrList(list: List<SessionIncr>) {
        val manager = SessionManager.getInstance()
        list.forEach { incr ->
            val sessionId = incr.sessionId ?: return@forEach
            val info = HMSessionInfo(incr.imSessionInfo.createSessionInfoEntity(sessionId, incr.imSessionType))
            SessionInfoManager.requireInstance().saveSessionInfo(info)
            incr.msgList?.forEach { instant ->
                val message = MessageManager.getInstance().convertEntity(instant.convertToEntity(CHANNEL), null)
                MessageManager.getInstance().saveToCache(message)
                manager.updateSessionByMessage(message)
            }
            manager.update(sessionId) { session ->
                session.setIsTop(incr.isTop)
                session.session.isNoDisturb = incr.isNoDisturb
                session.session.unreadCount = incr.unreadCount
            }
        }
    }
}
