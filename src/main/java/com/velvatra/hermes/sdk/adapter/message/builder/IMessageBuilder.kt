/*
 * Declares the factory for outgoing messages, one method per content kind; each takes the session
 * type and id first and returns an IMessage.
 */
package com.velvatra.hermes.sdk.adapter.message.builder

import android.net.Uri
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment
import java.io.File

/**
 * 消息对象创建相关
 */
interface IMessageBuilder {

    /**
     * 创建文本消息
     */
    fun createTextMessage(sessionType: Int, sessionId: String, content: String): IMessage


    /**
     * 创建位置消息
     */
    fun createLocationMessage(sessionType: Int, sessionId: String, lat: Double, lng: Double, address: String?): IMessage

    /** 创建图片消息
     * file -- 图片的本地文件；
     */
    fun createImageMessage(sessionType: Int, sessionId: String, file: File, fileUri: Uri?): IMessage

    /**
     * 创建语音消息
     */
    fun createAudioMessage(sessionType: Int, sessionId: String, file: File, duration: Long, suffix: String?): IMessage


    /**
     * Builds a message from a MsgAttachment, whose own JSON becomes the message content.
     */
    fun createAttachmentMessage(sessionType: Int, sessionId: String, attachment: MsgAttachment): IMessage
}
