package com.velvatra.hermes.channel.nim.helper

import android.content.Context
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.velvatra.hermes.common.logger.HLogUtil

/**
 * Calls of the NIM SDK that NimChannel makes: login, read receipts and the message id.
 */
object NimHelper {
    private const val TAG = "NimHelper"

    /**
     * Custom attachments arrive as the sender's JSON and are handed on as that JSON.
     */
    private val attachmentParser = MsgAttachmentParser { attach ->
        if (attach.isNullOrEmpty()) null else MsgAttachment { attach }
    }

    fun init(context: Context) {
        NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(attachmentParser)
    }

    fun login(uid: String?, accId: String?, token: String?) {
        NIMClient.getService(AuthService::class.java).login(LoginInfo(accId, token))
            .setCallback(object : RequestCallback<LoginInfo> {
                override fun onSuccess(param: LoginInfo?) {
                    HLogUtil.logDebug(TAG, "$uid 登录云信 success")
                }

                override fun onFailed(code: Int) {
                    HLogUtil.logDebug(TAG, "$uid 登录云信 fail code=$code")
                }

                override fun onException(exception: Throwable?) {
                    HLogUtil.logDebug(TAG, "$uid 登录云信 error=${exception?.message}")
                }
            })
    }

    /**
     * Marks the P2P session read up to its last message.
     */
    fun sendReadReceipt(sessionId: String) {
        val msgService = NIMClient.getService(MsgService::class.java)
        val last = msgService.queryLastMessage(sessionId, SessionTypeEnum.P2P) ?: return
        msgService.sendMessageReceipt(sessionId, last)
    }

    /**
     * The project's message id travels in the remote extension; a message without one is known by
     * its NIM uuid.
     */
    fun getMsgId(message: IMMessage): String {
        return message.remoteExtension?.get("messageId") as? String ?: message.uuid
    }
}
