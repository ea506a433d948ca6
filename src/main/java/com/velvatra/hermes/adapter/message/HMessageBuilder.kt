/*
 * Builds outgoing attachment messages. buildAttachmentMessage gets a base entity from
 * createMessageEntity, marks it type 100 with the attachment's JSON as content, and wraps it in an
 * HMMessage that also holds the attachment object. createMessageEntity fills a fresh id, the
 * sender account, the synced send time and fixed initial states. It then serializes an
 * HmSessionInfoExt into hmSI, whose from/to sides depend on the session's isSendMsg flag.
 */
package com.velvatra.hermes.adapter.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.adapter.session.SessionCenter
import com.velvatra.hermes.channel.repository.model.HmSessionInfoExt
import com.velvatra.hermes.channel.util.TimeSync
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.comm.utils.MsgIdGenerator
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HMessageSettingEntity
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.imservice.model.SessionInfo

object HMessageBuilder {

    /**
     * 创建数据类型为附件的消息
     * @param attachment 附件对象
     */
    fun buildAttachmentMessage(sessionInfo: SessionInfo, sessionType: Int, attachment: MsgAttachment): IMessage {
        AppMethodBeat.i(34933)
        val messageEntity = createMessageEntity(sessionInfo, sessionType)
        messageEntity.type = 100
        messageEntity.content = attachment.toJson(false)
        val message = HMMessage(messageEntity, false)
        message.attachment = attachment
        AppMethodBeat.o(34933)
        return message
    }


    private fun createMessageEntity(sessionInfo: SessionInfo, sessionType: Int): HMessageEntity {
        AppMethodBeat.i(34936)
        // Each call draws a new id from MsgIdGenerator, so two builds never share an entity.
        val entity = HMessageEntity(MsgIdGenerator.nextMessageId())
        entity.sessionId = sessionInfo.sessionId
        entity.fromAccId = UserManager.getAccountId()
        entity.sessionType = sessionType
        entity.sendTime = TimeSync.getCurrentTime()
        entity.channelType = 1
        entity.msgSendState = 0
        entity.readState = 0
        entity.msgSetting = HMessageSettingEntity()

        val ext = HmSessionInfoExt()
        // This is the logged-in user's own session info and may be null; the fields then fall back
        // to 0L or null.
        val sessionBaseInfo = SessionCenter.getSessionCenter(UserManager.getAccountId()).sessionInfoCenter.currentSessionInfo
        // When isSendMsg is true, the current user is the sender, so "from" comes from
        // sessionBaseInfo and "to" from sessionInfo; otherwise the two sides swap.
        if (sessionInfo.isSendMsg) {
            ext.siv = sessionBaseInfo?.version ?: 0L
            ext.fromAvatar = sessionBaseInfo?.avatar
            ext.fromName = sessionBaseInfo?.name
            ext.toAvatar = sessionInfo.avatar
            ext.toName = sessionInfo.name
        } else {
            // siv is taken from the peer only for sessionType 0; other types keep the ext default.
            if (sessionType == 0) {
                ext.siv = sessionInfo.version
            }
            ext.fromAvatar = sessionInfo.avatar
            ext.fromName = sessionInfo.name
            ext.toAvatar = sessionBaseInfo?.avatar
            ext.toName = sessionBaseInfo?.name
        }
        // team session
        if (sessionType == 1) {
            // For a team session (type 1), the peer's name, avatar and version are also copied as
            // team fields, alongside the from/to fields set above.
            ext.teamName = sessionInfo.name
            ext.teamAvatar = sessionInfo.avatar
            ext.teamVersion = sessionInfo.version
        }
        entity.hmSI = JsonUtil.toJson2(ext)
        AppMethodBeat.o(34936)
        return entity
    }
}
