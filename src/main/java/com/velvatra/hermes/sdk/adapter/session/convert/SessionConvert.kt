/*
 * Extension functions that build a stored session entity and its HMSession wrapper from a message,
 * refresh or clear a session, and fill a parent session from a child session. updateByMessage is
 * the shared step: it writes every message-derived field and falls back to fixed defaults when the
 * message is null, which is how both emptySession variants reset the entity. Every unread count
 * passed in is clamped to at least zero before it is stored. Each function brackets its body with
 * AppMethodBeat.i and AppMethodBeat.o calls that use the same id.
 */
package com.velvatra.hermes.sdk.adapter.session.convert

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.HMMessage
import com.velvatra.hermes.common.entity.HMSession
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfo

/**
 * description: 根据消息构建会话实体
 */
fun HMMessage.toSessionEntity(unreadCount: Int, lastContent: String): HSessionEntity {
    AppMethodBeat.i(29806);
    val entity = HSessionEntity(sessionId)
    entity.setTop(false)
    // The no-disturb flag is read from the SDK's manager rather than from the message, so a new
    // entity keeps the current setting, while top is always reset to false.
    entity.setNoDisturb(HermesSDK.getSessionNoDisturbManager().isNoDisturb(sessionId))
    // A negative count is clamped, so -3 is stored as 0 while 5 stays 5.
    entity.setUnreadCount(Math.max(0, unreadCount))
    entity.isLastMsgSyncFinish = true
    entity.isDelete = 0
    entity.setDraft(null)
    entity.setTeamAtMsg(null)
    // The last-message fields come from the wrapped HMessageEntity of this message.
    entity.updateByMessage(message, lastContent)
    AppMethodBeat.o(29806);
    return entity

}

/**
 * description: 根据消息构建会话
 */
fun HMMessage.createSession(sessionInfo: HMSessionInfo, unreadCount: Int, lastContent: String):
        HMSession {
    AppMethodBeat.i(29823);
    val entity = this.toSessionEntity(unreadCount, lastContent)
    val session = HMSession(entity, sessionInfo, this, lastContent)
    AppMethodBeat.o(29823);
    return session

}

/**
 * description: 根据消息更新会话
 */
fun HMSession.updateSession(message: HMMessage,
                            sessionInfo: HMSessionInfo,
                            unreadCount: Int, lastContent: String):
        HMSession {
    AppMethodBeat.i(29813);
    // The wrapped entity and the wrapper's fields are changed in place, and the same instance is
    // returned, not a new one.
    session.updateByMessage(message.message, lastContent)
    session.setUnreadCount(Math.max(0, unreadCount))
    this.sessionInfo = sessionInfo
    this.lastMessage = message
    this.content = lastContent
    AppMethodBeat.o(29813);
    return this
}

/**
 * description: 根据消息更新数据库会话
 */
fun HSessionEntity.updateByMessage(message: HMessageEntity?, content: String?) {
    AppMethodBeat.i(29810);
    // With a null message the defaults are parent set type 0, session type 0, time 0L, type 0,
    // send state 1 and id null, but content is still written as given.
    setParentSetType(message?.sessionParentSetType ?: 0)
    sessionType = message?.sessionType ?: 0
    lastMsgTime = message?.sendTime ?: 0L
    lastMsgType = message?.type ?: 0
    lastMsgSendState = message?.msgSendState ?: 1
    lastMsgId = message?.clientMsgId
    lastContent = content
    AppMethodBeat.o(29810);
}

/**
 * description: 清空会话的消息，只保留展示内容
 */
fun HMSession.emptySession(lastContent: String): HMSession {
    AppMethodBeat.i(29820);
    // A null message resets the message fields while the passed text stays as the displayed
    // content.
    session.updateByMessage(null, lastContent)
    session.setUnreadCount(0)
    lastMessage = null
    content = lastContent
    AppMethodBeat.o(29820);
    return this
}

/**
 * description: 清空会话的消息并设置会话信息
 */
fun HMSession.emptySession(sessionInfo: HMSessionInfo) {
    AppMethodBeat.i(29818);
    // Both arguments are null, so the entity's lastContent becomes null while the wrapper's
    // content becomes "".
    session.updateByMessage(null, null)
    session.setUnreadCount(0)
    this.sessionInfo = sessionInfo
    lastMessage = null
    content = ""
    AppMethodBeat.o(29818);
}

/**
 * description: 根据子会话构建附带子会话最后一条消息的父会话
 */
fun HMSession.updateParentSession(childSession: HMSession): HMSession {
    AppMethodBeat.i(29816);
    // This local shadows the receiver's lastMessage property, so the receiver's own value is not
    // changed here.
    val lastMessage = childSession.lastMessage
    val lastContent = childSession.lastContent()
    // The entity takes the child's content, but the new wrapper takes childSession.lastContent(),
    // with null becoming "".
    session.setLastContent(childSession.content)

    session.setLastMsgId(childSession.getLastMessage()?.messageId)
    session.setLastMsgSendState(childSession.msgSendStatus)
    session.setLastMsgTime(childSession.time)
    session.setLastMsgType(childSession.msgType.value)
    // The result is a new HMSession around the same entity that was just changed, so the
    // receiver's entity carries these updates too.
    val parentSession =
        HMSession(session, sessionInfo, lastMessage, lastContent ?: "")
    AppMethodBeat.o(29816);
    return parentSession

}

/**
 * description: 根据会话基础信息和子会话构建会话实体
 */
fun SessionBaseInfo.convertSessionEntity(childSession: HSessionEntity,
                                         unreadCount: Int):
        HSessionEntity {
    AppMethodBeat.i(29826);
    // A null sessionId becomes an empty key.
    val entity = HSessionEntity(sessionId ?: "")
    // Only 1 counts as on, so 0 or any other value gives false.
    entity.setTop(top == 1)
    entity.setNoDisturb(noDisturb == 1)
    entity.setSetType(setType)
    entity.setParentSetType(parentType)
    entity.isLastMsgSyncFinish = true
    entity.isDelete = 0
    entity.setDraft(null)
    entity.setTeamAtMsg(null)
    entity.setUnreadCount(Math.max(0, unreadCount))

    // The parent's last-message fields are copied from the child entity, so the parent shows the
    // child's latest message.
    entity.setLastMsgId(childSession.lastMsgId)
    entity.setLastContent(childSession.lastContent)
    entity.setLastMsgType(childSession.lastMsgType)
    entity.setLastMsgTime(childSession.lastMsgTime)
    entity.setLastMsgSendState(childSession.lastMsgSendState)
    AppMethodBeat.o(29826);
    return entity
}
