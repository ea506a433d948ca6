/*
 * Builds outgoing IMessage objects for the logged-in user. createBaseEntity fills a fresh
 * HMessageEntity with a new client id, sender, session, server time and default states. Each
 * create method then sets a type code and serializes its payload into entity.content: text goes
 * through ContentConvert.wrapContent, location, image and audio use hand-built JSON, and
 * attachments serialize themselves. Text and attachment messages are wrapped as HMMessage directly
 * so their in-memory fields can be set, while the others go to MessageManager.convertEntity with
 * no sender info.
 */
package com.velvatra.hermes.sdk.adapter.message.builder

import android.graphics.BitmapFactory
import android.net.Uri
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.HMMessage
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HMessageSettingEntity
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.adapter.message.MessageManager
import com.velvatra.hermes.sdk.adapter.message.convert.ContentConvert
import com.velvatra.hermes.sdk.config.ClientID
import com.velvatra.hermes.sdk.config.ServerTime
import com.velvatra.util.base.MD5Util
import org.json.JSONObject
import java.io.File

/**
 * 创建消息，需要处理内容类型的转换，比如json处理。
 */
class HMessageBuilder : IMessageBuilder {


    override fun createTextMessage(sessionType: Int, sessionId: String, content: String): IMessage {
        AppMethodBeat.i(28251);
        val entity = createBaseEntity(sessionId, sessionType)
        entity.type = 0
        // wrapContent(0, "hi") stores {"msg":"hi"} in the entity, the same shape that
        // ContentConvert.parseContent unwraps for code 0 when reading back.
        entity.content = ContentConvert.wrapContent(0, content)

        val message = HMMessage(entity, null);
        // The message reads its text from its own field, which only the setter fills.
        message.content = content
        AppMethodBeat.o(28251);
        return message
    }

    override fun createLocationMessage(sessionType: Int, sessionId: String, lat: Double, lng: Double, address: String?): IMessage {
        AppMethodBeat.i(28277);
        val entity = createBaseEntity(sessionId, sessionType)
        entity.type = 4
        // A null address is stored as an empty string, and title is always filled with that same
        // value.
        val ext = JSONObject();
        ext.put("lat", lat);
        ext.put("lng", lng);
        ext.put("address", address ?: "");
        ext.put("title", address ?: "");
        entity.content = ext.toString()
        val message = MessageManager.getInstance().convertEntity(entity, null);
        AppMethodBeat.o(28277);
        return message;
    }

    override fun createImageMessage(sessionType: Int, sessionId: String, file: File, fileUri: Uri?): IMessage {
        AppMethodBeat.i(28259);
        val entity = createBaseEntity(sessionId, sessionType)
        entity.type = 1

        // inJustDecodeBounds makes decodeFile read only the image header and fill outWidth and
        // outHeight without allocating a bitmap, so large images cost little here.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, options)
        val height = options.outHeight
        val width = options.outWidth

        val ext = JSONObject()
        ext.put("path", file.path)
        ext.put("name", file.name)
        ext.put("size", file.length())
        ext.put("w", width)
        ext.put("h", height)
        ext.put("md5", MD5Util.getFileMD5(file.path))
        // Android's JSONObject.put removes the key when the value is null, so a message built
        // without a Uri carries no "uri" field at all.
        ext.put("uri", fileUri?.toString() ?: null)
        entity.content = ext.toString()

        val message = MessageManager.getInstance().convertEntity(entity, null);
        AppMethodBeat.o(28259);
        return message;
    }

    override fun createAudioMessage(sessionType: Int, sessionId: String, file: File, duration: Long, suffix: String?): IMessage {
        AppMethodBeat.i(28268);
        val entity = createBaseEntity(sessionId, sessionType)
        entity.type = 2
        val ext = JSONObject()
        ext.put("path", file.path)
        ext.put("name", file.name)
        ext.put("size", file.length())
        ext.put("md5", MD5Util.getFileMD5(file.path))
        // Duration is floored at 1000, so 300 is stored as 1000 and 2500 stays 2500.
        ext.put("dur", Math.max(duration, 1000L))
        ext.put("ext", suffix ?: "")
        entity.content = ext.toString()

        val message = MessageManager.getInstance().convertEntity(entity, null);
        AppMethodBeat.o(28268);
        return message;
    }

    override fun createAttachmentMessage(sessionType: Int, sessionId: String, attachment: MsgAttachment): IMessage {
        AppMethodBeat.i(28283);
        val entity = createBaseEntity(sessionId, sessionType)
        entity.type = 100
        // The attachment's own toJson(false) output becomes the stored content, and the same
        // instance is also set on the message next to it.
        entity.content = attachment.toJson(false);
        val message = HMMessage(entity, null)
        message.attachment = attachment;

        AppMethodBeat.o(28283);
        return message;
    }



    /**
     * Sets the fields common to every outgoing message: a new id from ClientID, the logged-in
     * account as sender (an empty string when nobody is logged in), server time as send time,
     * channelType 1, msgSendState 0, readState 0 and a default setting entity. Incoming messages
     * converted in MessageConvert get msgSendState 1 instead.
     */
    fun createBaseEntity(sessionId: String?, sessionType: Int): HMessageEntity {
        AppMethodBeat.i(28287);
        var messageEntity = HMessageEntity(ClientID.generateId());
        var loginUser = LoginManager.getInstance().loginUser;
        messageEntity.fromAccId = loginUser?.accId ?: "";
        messageEntity.sessionId = sessionId;
        messageEntity.sessionType = sessionType;
        messageEntity.sendTime = ServerTime.getServerTime();
        messageEntity.channelType = 1;
        messageEntity.msgSendState = 0;
        messageEntity.readState = 0;
        messageEntity.msgSetting = HMessageSettingEntity();
        AppMethodBeat.o(28287);
        return messageEntity;
    }
}
