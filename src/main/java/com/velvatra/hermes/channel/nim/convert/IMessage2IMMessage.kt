/*
 * Converts a channel-neutral IMessage into an NIM IMMessage ready for sending. The message type
 * picks which MessageBuilder factory is used; media and location types first take the attachment
 * as the matching attachment class. The built message then gets the remote extension, with the
 * message id and hmSI added, and a CustomMessageConfig copied from the message's config. Any
 * failure is raised as a plain Exception, not returned as null.
 */
package com.velvatra.hermes.channel.nim.convert

import com.bx.soraka.trace.core.AppMethodBeat
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.channel.attachment.AudioAttachment
import com.velvatra.hermes.channel.attachment.ImageAttachment
import com.velvatra.hermes.channel.attachment.LocationAttachment
import com.velvatra.hermes.channel.attachment.VideoAttachment
import java.io.File

object IMessage2IMMessage {
    fun toIMMessage(message: IMessage): IMMessage {
        AppMethodBeat.i(20758);
        // The session type is matched through its numeric value, so both enums must share the same
        // numbers.
        val se:SessionTypeEnum = SessionTypeEnum.typeOfValue(message.sessionType.value)
        var m: IMMessage? = null
        when(message.msgType) {
            MsgTypeEnum.text -> m = MessageBuilder.createTextMessage(message.sessionId, se, message.content)
            // A safe cast that misses leaves m null, so a mismatched attachment surfaces later as
            // the cast exception rather than here.
            MsgTypeEnum.image -> m = (message.attachment as? ImageAttachment)?.let {attachment ->
                MessageBuilder.createImageMessage(message.sessionId, se, File(attachment.hmpath))
            }

            MsgTypeEnum.audio -> m = (message.attachment as? AudioAttachment)?.let {attachment ->
                MessageBuilder.createAudioMessage(message.sessionId, se, File(attachment.hmpath), attachment.hmduration)
            }
            MsgTypeEnum.video -> m = (message.attachment as? VideoAttachment)?.let {attachment ->
                MessageBuilder.createVideoMessage(message.sessionId, se, File(attachment.hmpath), attachment.hmduration, attachment.width, attachment.height, attachment.hmdisplayName);
            }
            MsgTypeEnum.location -> m = (message.attachment as? LocationAttachment)?.let {attachment ->
                MessageBuilder.createLocationMessage(message.sessionId, se, attachment.hmlatitude, attachment.hmlongitude, attachment.hmaddress)
            }
            // The anonymous attachment reads message.attachment each time toJson runs and always
            // passes false, ignoring isFull; a null attachment yields null JSON.
            MsgTypeEnum.custom -> m = MessageBuilder.createCustomMessage(message.sessionId, se, object: MsgAttachment {
                override fun toJson(isFull: Boolean): String? {
                    AppMethodBeat.i(20748);
                    val string = message.attachment?.toJson(false);
                    AppMethodBeat.o(20748);
                    return string;
                }
            })
            else -> throw Exception("Unsupported Type Exception:${message.messageId}, type: ${message.msgType}");
        }
        // m is null only when an attachment cast above failed, since the else branch already
        // threw.
        val m2 = m ?: throw Exception("Attachment Cast Exception:${message.messageId}, attachment: ${message.attachment}");
        // When the message already has a remoteExtension, that same map is written into, so the
        // caller's map gains the two keys.
        val customRemoteExtension = message.remoteExtension ?: hashMapOf<String, Any>();
        customRemoteExtension["messageId"] = message.messageId
        customRemoteExtension["hmSI"] = message.hmSI;
        m2.remoteExtension = customRemoteExtension
        // Without a config the new CustomMessageConfig keeps its own defaults.
        val custom = CustomMessageConfig();
        message.config?.let {
            custom.enableHistory = it.enableHistory;
            custom.enableRoaming = it.enableRoaming;
            custom.enableSelfSync = it.enableSelfSync;
            custom.enablePush = it.enablePush;
            custom.enablePushNick = it.enablePushNick;
            custom.enableUnreadCount = it.enableUnreadCount;
            custom.enableRoute = it.enableRoute;
            custom.enablePersist = it.enablePersist;
        }
        m2.config = custom;
        AppMethodBeat.o(20758);
        return m2;
    }
}
