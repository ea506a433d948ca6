/*
 * Converts messages between the app's IMessage model and the NIM SDK's IMMessage, in both
 * directions. toNimMessage builds an outgoing SDK message by type, then writes the app's message
 * id and the caller's session id into the remote extension and copies the send flags.
 * getClientMsgId and toMessageInstant read those extension keys back from SDK messages, so a
 * received or echoed message maps to a MessageInstant with the same client id. On the way back,
 * attachment bodies are serialised by toHmAttachment from the companion file, and mapMsgType turns
 * SDK message types into integer codes.
 */
package com.velvatra.hermes.channel.nim

import android.text.TextUtils
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.velvatra.hermes.channel.attachment.AudioAttachment
import com.velvatra.hermes.channel.attachment.ImageAttachment
import com.velvatra.hermes.channel.attachment.LocationAttachment
import com.velvatra.hermes.channel.attachment.VideoAttachment
import com.velvatra.hermes.channel.ichannel.ChannelNim
import com.velvatra.hermes.channel.repository.model.MessageInstant
import com.velvatra.hermes.channel.repository.model.MessageSetting
import com.velvatra.hermes.common.getStringFromMap
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.MsgTypeEnum
import org.json.JSONObject
import java.io.File

object NimDataMapping {
    /**
     * A plain Exception is thrown in three cases: the attachment is not of the class its msgType
     * requires, an SDK builder call yields null, or the type builds nothing. The SDK message is
     * addressed to message.sessionId, while the sessionId argument is only stored under the hmSI
     * extension key.
     */
    fun toNimMessage(message: IMessage, sessionId: String?): IMMessage {
        // The app's session type is matched to the SDK enum by its integer value, so both enums
        // need the same numbering for the mapping to hold.
        val sessionType = SessionTypeEnum.typeOfValue(message.sessionType.value)
        var mes: IMMessage? = null
        when (message.msgType) {
            MsgTypeEnum.text -> mes = MessageBuilder.createTextMessage(
                message.sessionId,
                sessionType,
                message.content
            )
            MsgTypeEnum.image -> {
                // A missing attachment or one of the wrong class fails here, before any File is
                // created, and the message uuid goes into the text to identify the bad message.
                val attach = message.attachment as? ImageAttachment ?: throw Exception(
                    "Attachment Cast Exception:${message.uuid}, attachment: ${message.attachment}"
                )
                // Only the local path is handed to the builder; the image's url, size and other
                // fields are not passed.
                val imagePath = File(attach.hmpath)
                mes = MessageBuilder.createImageMessage(
                    message.sessionId,
                    sessionType,
                    imagePath
                ) ?: throw Exception(
                    "Attachment Cast Exception:${message.uuid}, attachment: ${message.attachment}"
                )
            }
            MsgTypeEnum.audio -> {
                val attach = message.attachment as? AudioAttachment ?: throw Exception(
                    "Attachment Cast Exception:${message.uuid}, attachment: ${message.attachment}"
                )
                val audioFile = File(attach.hmpath)
                val duration = attach.hmduration
                // The duration from hmduration is passed unchanged, with no unit conversion.
                mes = MessageBuilder.createAudioMessage(
                    message.sessionId,
                    sessionType,
                    audioFile,
                    duration
                ) ?: throw Exception(
                    "Attachment Cast Exception:${message.uuid}, attachment: ${message.attachment}"
                )
            }
            MsgTypeEnum.video -> {
                val attach = message.attachment as? VideoAttachment ?: throw Exception(
                    "Attachment Cast Exception:${message.uuid}, attachment: ${message.attachment}"
                )
                val video = File(attach.hmpath)
                val duration = attach.hmduration
                val width = attach.width
                val height = attach.height
                val displayName = attach.hmdisplayName
                // Width, height and display name are passed as given, and a null result from the
                // builder is reported with the same cast-exception text used for a wrong
                // attachment class.
                mes = MessageBuilder.createVideoMessage(
                    message.sessionId,
                    sessionType,
                    video,
                    duration,
                    width,
                    height,
                    displayName
                ) ?: throw Exception(
                    "Attachment Cast Exception:${message.uuid}, attachment: ${message.attachment}"
                )
            }
            MsgTypeEnum.location -> {
                val attach = message.attachment as? LocationAttachment ?: throw Exception(
                    "Attachment Cast Exception:${message.uuid}, attachment: ${message.attachment}"
                )
                val lat = attach.hmlatitude
                val log = attach.hmlongitude
                val address = attach.hmaddress
                // Latitude and longitude are passed in that order, so swapping hmlatitude and
                // hmlongitude here would swap the coordinates.
                mes = MessageBuilder.createLocationMessage(
                    message.sessionId,
                    sessionType,
                    lat,
                    log,
                    address
                ) ?: throw Exception(
                    "Attachment Cast Exception:${message.uuid}, attachment: ${message.attachment}"
                )
            }
            // file, avchat, notification, tip, robot and undef build nothing, so mes stays null and the
            // unsupported-type exception below is thrown.
            MsgTypeEnum.file -> {

            }
            MsgTypeEnum.avchat -> {

            }
            MsgTypeEnum.notification -> {

            }
            MsgTypeEnum.tip -> {

            }
            MsgTypeEnum.robot -> {

            }
            MsgTypeEnum.undef -> {

            }
            MsgTypeEnum.custom -> {
                // Unlike the other branches, this result gets no elvis throw, and a null here is
                // still caught by the unsupported-type check below.
                mes = MessageBuilder.createCustomMessage(
                    message.sessionId,
                    sessionType,
                    object : MsgAttachment {
                        // Reads message.attachment on every call rather than copying it, always
                        // passes false whatever send is, and returns null when the app message has
                        // no attachment.
                        override fun toJson(send: Boolean): String? {
                            return message.attachment?.toJson(false)
                        }
                    }
                )
            }
        }
        if (mes == null) {
            throw Exception("Unsupported Type Exception:${message.uuid}, type: ${message.msgType}")
        }
        // The client message id is kept here so that getClientMsgId can read it back
        val remoteExtension = message.remoteExtension ?: mutableMapOf<String, Any>()
        // Example: uuid u1 and sessionId s9 give an extension holding messageId=u1 and hmSI=s9
        // next to any keys the app message already carried; existing messageId or hmSI entries are
        // overwritten.
        remoteExtension["messageId"] = message.uuid
        remoteExtension["hmSI"] = sessionId
        mes.remoteExtension = remoteExtension
        mes.localExtension = message.localExtension
        // A fresh config is always attached, so an app message with no config still gets
        // CustomMessageConfig's default flags rather than no config.
        val config = CustomMessageConfig()
        message.config?.let {
            config.enableHistory = it.enableHistory
            config.enableRoaming = it.enableRoaming
            config.enableSelfSync = it.enableSelfSync
            config.enablePush = it.enablePush
            config.enablePushNick = it.enablePushNick
            config.enableUnreadCount = it.enableUnreadCount
            config.enableRoute = it.enableRoute
            config.enablePersist = it.enablePersist
        }
        mes.config = config
        return mes
    }

    /**
     * Prefers the app id stored under messageId by toNimMessage and falls back to the SDK uuid.
     * For example, an extension of {messageId=u1} gives u1, while a missing key, an empty string
     * or a non-string value gives message.uuid.
     */
    fun getClientMsgId(message: IMMessage): String {
        val map = (message.remoteExtension ?: mapOf())
        val clientMsgId = map["messageId"]
        return if (clientMsgId is String && !TextUtils.isEmpty(clientMsgId)) {
            clientMsgId
        } else {
            message.uuid
        }
    }

    /**
     * Builds the app-side record with the client id from getClientMsgId, the peer from sessionId
     * and the stored session id from the hmSI key written by toNimMessage.
     */
    fun toMessageInstant(message: IMMessage): MessageInstant {
        val clientMsgId = getClientMsgId(message)
        val other = message.sessionId
        val from = message.fromAccount
        val type = mapMsgType(message.msgType)
        val custom =
            message.remoteExtension?.let { JsonUtil.toJson2(it) }
        val content: String? =
            if (message.msgType == com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.text) {
                val json = JSONObject()
                json.put("msg", message.content)
                json.toString()
            } else {
                message.attachment?.toHmAttachment()
            }
        val createdAt = message.time
        // Status is fixed at 0 for every mapped message, and the remote-read flag becomes 1 or 0.
        val status = 0
        val isRead = if (message.isRemoteRead) 1 else 0
        val setting = message.config.toMessageSetting()
        // Null when the remote extension itself is null.
        val sessionId = message.remoteExtension?.getStringFromMap("hmSI")
        val channel = ChannelNim.getType()
        return MessageInstant(
            other,
            "",
            clientMsgId,
            from,
            type,
            custom,
            content,
            createdAt,
            status,
            isRead,
            setting,
            sessionId,
            channel,
            message.sessionType.value
        )
    }

    /**
     * Only the self-sync, unread-count and persist flags carry over; a null config gives a default
     * MessageSetting.
     */
    private fun CustomMessageConfig?.toMessageSetting(): MessageSetting {
        return if (this == null) MessageSetting()
        else MessageSetting(this.enableSelfSync, this.enableUnreadCount, this.enablePersist)
    }

    /**
     * Maps SDK types to fixed integer codes, so image gives 1, tip gives 10 and custom gives 100,
     * and any type not listed keeps -1.
     */
    private fun mapMsgType(mte: com.netease.nimlib.sdk.msg.constant.MsgTypeEnum): Int {
        var mti = -1
        when (mte) {
            com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.text -> mti = 0
            com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.image -> mti = 1
            com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.audio -> mti = 2
            com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.video -> mti = 3
            com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.location -> mti = 4
            com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.notification -> mti = 5
            com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.file -> mti = 6
            com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.avchat -> mti = 7
            com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.tip -> mti = 10
            com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.robot -> mti = 11
            com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.custom -> mti = 100
            else -> {
            }
        }
        return mti
    }
}
