/*
 * Converts NIM SDK IMMessage objects into MessageInstant records. toMessageInstant drives the
 * conversion: text messages keep their plain content, and other types go through toHmAttachment.
 * That method sends image, audio, location and video attachments to helpers, which copy SDK fields
 * onto local attachment objects and serialize them to JSON. convertMsgType maps the message type
 * and convertMessageSetting maps the config. Every method brackets its work with AppMethodBeat
 * entry and exit marks that share one id.
 */
package com.velvatra.hermes.channel.nim.convert

import com.bx.soraka.trace.core.AppMethodBeat
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.channel.mercury.entity.MessageSetting
import com.velvatra.hermes.channel.nim.helper.NimHelper
import com.velvatra.hermes.common.getIntFromMap
import com.velvatra.hermes.common.getStringFromMap
import com.velvatra.hermes.channel.attachment.AudioAttachment
import com.velvatra.hermes.channel.attachment.ImageAttachment
import com.velvatra.hermes.channel.attachment.LocationAttachment
import com.velvatra.hermes.channel.attachment.VideoAttachment
import com.velvatra.hermes.common.json.JsonUtil

/**
 * 云信SDK中IMMessage转MessageInstant工具类
 */
object IMMessage2MessageInstant {

    fun toMessageInstant(message: IMMessage): MessageInstant {
        AppMethodBeat.i(19689)
        // Text messages store their body directly; any other type stores attachment JSON, or null
        // when the message has no attachment.
        val content = if (message.msgType == MsgTypeEnum.text) message.content
        else message.attachment?.run { toHmAttachment(this) }
        // The remote extension feeds three fields: the whole map as JSON, the hmSI string and the
        // sessionType int, which falls back to 0 when the extension or key is absent. Read state
        // becomes 1 or 0, so a remotely read image message yields type 1 and read flag 1.
        val info = MessageInstant(
                message.sessionId,
                "",
                NimHelper.getMsgId(message),
                message.fromAccount,
                convertMsgType(message.msgType),
                message.remoteExtension?.run { JsonUtil.toJson2(this) },
                content,
                message.time,
                0,
                if (message.isRemoteRead) 1 else 0,
                convertMessageSetting(message.config),
                message.remoteExtension?.run { getStringFromMap("hmSI") },
                message.sessionType.value,
                message.remoteExtension?.run { getIntFromMap("sessionType") } ?: 0,
                0)
        AppMethodBeat.o(19689)
        return info
    }

    /**
     * 将云信MsgTypeEnum对应到消息类型
     */
    fun convertMsgType(type: MsgTypeEnum): Int {
        AppMethodBeat.i(19928)
        // Maps the SDK enum to numeric type codes. The numbering skips 8 and 9, custom maps to
        // 100, and any enum value not listed here yields -1.
        val msgType = when (type) {
            MsgTypeEnum.text -> 0
            MsgTypeEnum.image -> 1
            MsgTypeEnum.audio -> 2
            MsgTypeEnum.video -> 3
            MsgTypeEnum.location -> 4
            MsgTypeEnum.notification -> 5
            MsgTypeEnum.file -> 6
            MsgTypeEnum.avchat -> 7
            MsgTypeEnum.tip -> 10
            MsgTypeEnum.robot -> 11
            MsgTypeEnum.custom -> 100
            else -> -1
        }
        AppMethodBeat.o(19928)
        return msgType
    }

    /**
     * 将云信CustomMessageConfig转换成MessageSetting
     */
    fun convertMessageSetting(config: CustomMessageConfig?): MessageSetting {
        AppMethodBeat.i(19929)
        // A null config produces a default MessageSetting; otherwise the self-sync, unread-count
        // and persist flags are copied in that order.
        val info = if (null == config) MessageSetting()
        else MessageSetting(config.enableSelfSync, config.enableUnreadCount, config.enablePersist)
        AppMethodBeat.o(19929)
        return info
    }

    /**
     * 将云信IMMessage的MsgAttachment转换成HmAttachment的Json
     */
    fun toHmAttachment(attachment: MsgAttachment): String {
        AppMethodBeat.i(19930)
        // SDK attachment types are tested by fully qualified name because the local attachment
        // classes share their simple names. Each branch starts from a fresh local attachment built
        // with an empty string. Unrecognized kinds use the SDK's own JSON, and a null result
        // becomes an empty string.
        val hmAttachment = when (attachment) {
            is com.netease.nimlib.sdk.msg.attachment.ImageAttachment -> convertImageAttachment(ImageAttachment(""), attachment)
            is com.netease.nimlib.sdk.msg.attachment.AudioAttachment -> convertAudioAttachment(AudioAttachment(""), attachment)
            is com.netease.nimlib.sdk.msg.attachment.LocationAttachment -> convertLocationAttachment(LocationAttachment(""), attachment)
            is com.netease.nimlib.sdk.msg.attachment.VideoAttachment -> convertVideoAttachment(VideoAttachment(""), attachment)
            else -> attachment.toJson(false) ?: ""
        }
        AppMethodBeat.o(19930)
        return hmAttachment
    }

    /**
     * 将云信音频填入[AudioAttachment]并转换成Json
     */
    fun convertAudioAttachment(hmAttach: AudioAttachment, nimAttach: com.netease.nimlib.sdk.msg.attachment.AudioAttachment): String {
        AppMethodBeat.i(19932)
        hmAttach.hmpath = nimAttach.path
        hmAttach.hmmd5 = nimAttach.md5
        hmAttach.hmurl = nimAttach.url
        hmAttach.hmdisplayName = nimAttach.displayName
        hmAttach.hmsize = nimAttach.size
        hmAttach.hmduration = nimAttach.duration
        // A null serialization result is returned as an empty string, so callers get a non-null
        // value.
        val json = hmAttach.toJson(false) ?: ""
        AppMethodBeat.o(19932)
        return json
    }

    /**
     * 将云信图片填入[ImageAttachment]并转换成Json
     */
    fun convertImageAttachment(hmAttach: ImageAttachment, nimAttach: com.netease.nimlib.sdk.msg.attachment.ImageAttachment): String {
        AppMethodBeat.i(19931)
        // The image copy adds width, height and thumbnail URL to the file fields it shares with
        // audio before serializing.
        hmAttach.hmpath = nimAttach.path
        hmAttach.hmmd5 = nimAttach.md5
        hmAttach.hmurl = nimAttach.url
        hmAttach.hmdisplayName = nimAttach.displayName
        hmAttach.hmsize = nimAttach.size
        hmAttach.hmwidth = nimAttach.width
        hmAttach.hmheight = nimAttach.height
        hmAttach.hmthumbUrl = nimAttach.thumbUrl
        val content = hmAttach.toJson(false) ?: ""
        AppMethodBeat.o(19931)
        return content
    }

    /**
     * 将云信位置填入[LocationAttachment]并转换成Json
     */
    fun convertLocationAttachment(hmAttach: LocationAttachment, nimAttach: com.netease.nimlib.sdk.msg.attachment.LocationAttachment): String {
        AppMethodBeat.i(19934)
        // Sets just the coordinates and address here, with no file metadata.
        hmAttach.hmlatitude = nimAttach.latitude
        hmAttach.hmlongitude = nimAttach.longitude
        hmAttach.hmaddress = nimAttach.address
        val json = hmAttach.toJson(false) ?: ""
        AppMethodBeat.o(19934)
        return json
    }

    /**
     * 将云信视频填入[VideoAttachment]并转换成Json
     */
    fun convertVideoAttachment(hmAttach: VideoAttachment, nimAttach: com.netease.nimlib.sdk.msg.attachment.VideoAttachment): String {
        AppMethodBeat.i(19933)
        // Video combines the file fields with both dimensions and duration, matching the image and
        // audio copies.
        hmAttach.hmpath = nimAttach.path
        hmAttach.hmmd5 = nimAttach.md5
        hmAttach.hmurl = nimAttach.url
        hmAttach.hmdisplayName = nimAttach.displayName
        hmAttach.hmsize = nimAttach.size
        hmAttach.hmwidth = nimAttach.width
        hmAttach.hmheight = nimAttach.height
        hmAttach.hmduration = nimAttach.duration
        val content = hmAttach.toJson(false) ?: ""
        AppMethodBeat.o(19933)
        return content
    }
}
