/*
 * Decides whether a sent message may be revoked, and performs the revoke by replacing the message
 * content with a generated tip JSON. revokeMessage first asks the SDK message manager for a
 * message key. On success, that key is passed as the tip text to saveRevokedMessage, which builds
 * the JSON via buildRevokeMessageJson and hands the changed message to onMessageRevoked.
 * buildRevokeMessageJson relies on getMessageDisplayText for the re-edit payload and on
 * buildRevokeTipJson for the rich-text tip. canRevoke and isRevokeEnabled are separate checks that
 * revokeMessage itself does not call.
 */
package com.bx.im.group.revoke

import android.os.Handler
import android.os.Looper
import com.bx.baseim.IMMessageHelper
import com.bx.baseim.extension.session.UndoMsgInfo
import com.bx.baseim.model.Pattern13Model
import com.bx.baseim.model.Pattern27Model
import com.bx.baseim.model.TypeDataPatternModel
import com.bx.baseim.model.UIPattern11Model
import com.bx.baseim.model.UIPattern27Model
import com.bx.baseim.model.UIPattern2Model
import com.bx.baseim.model.UIPattern3Model
import com.bx.baseim.model.UIPattern4Model
import com.bx.baseim.model.UIPattern5Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.core.utils.JsonUtil
import com.bx.jrich.model.ButterflyContentInfo
import com.bx.jrich.model.ButterflyStyleInfo
import com.bx.jrich.model.ButterflyTextInfo
import com.velvatra.configservice.ConfigService
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.consts.MsgDirectionEnum
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.adapter.interfaces.IMessageManager
import com.velvatra.hermes.sdk.config.ServerTime
import com.velvatra.util.log.LogUtil
import org.json.JSONObject

/**
 * 消息撤回功能
 */
object MsgRevokeHelper {

    /**
     * 执行撤回操作
     *
     * @param message 需要撤回的消息
     */
    fun revokeMessage(message: IMessage, toAccId: String? = null, callback: BooleanCallback? = null) {
        val imsdk = HermesSDK
        imsdk.getMessageManager().getMessageKey(message, object : ICallback<String> {
            /**
             * 成功
             *
             * @param t String
             */
            override fun onSuccess(t: String) {
                // The key string t becomes the undo text, which is shown in the revoke tip and
                // written into the msg fields of the payload.
                saveRevokedMessage(message, t)
                callback?.onResult(true, "0", "succeed")
            }

            /**
             * 错误回调
             *
             * @param e HermesException
             */
            override fun onError(e: HermesException) {
                // Errors pass the SDK's error code and message through unchanged, and nothing is
                // saved locally.
                callback?.onResult(false, e.errorCode, e.errorMsg)
            }
        })
    }

    /**
     * 判断当前消息是否支持撤回
     */
    fun canRevoke(imMessageBase: IMMessageBase?): Boolean {
        if (imMessageBase == null || imMessageBase.imMessage == null) return false
        // 撤回功能没开，不可以撤回
        if (!isRevokeEnabled())  return false

        // 别人发给我的消息不可以撤回
        if(imMessageBase.isReceived){return false}

        // Revoke is allowed only within a window measured against server time rather than device
        // time. A message sent 30,000 ms ago passes, one sent 130,000 ms ago exceeds the 120,000
        // ms limit, and a zero or negative duration (send time at or after now) also fails.
        val now = ServerTime.getServerTime()
        val sendTime = imMessageBase.imMessage.time
        val duration = now - sendTime
        //超时消息不可以撤回
        if (duration <= 0 || duration > 120 * 1000L) return false
        //未发送成功的消息不允许撤回
        if (imMessageBase.imMessage.msgSendState != 1) return false
        //非自己发送的消息
        if (imMessageBase.imMessage.direct == MsgDirectionEnum.In) return false
        // Text, image, audio and location messages qualify. Custom messages qualify only when the
        // attachment is one of the listed UI pattern model types, and every other message type is
        // rejected.
        return when (imMessageBase.imMessage.msgType) {
            MsgTypeEnum.text, MsgTypeEnum.image, MsgTypeEnum.audio, MsgTypeEnum.location -> true
            MsgTypeEnum.custom -> {
                val attachment = imMessageBase.imMessage.attachment
                attachment is UIPattern2Model
                        || attachment is UIPattern3Model
                        || attachment is UIPattern4Model
                        || attachment is UIPattern5Model
                        || attachment is UIPattern11Model
                        || attachment is UIPattern27Model
            }

            else -> false
        }
    }

    /**
     * 撤回功能是否打开
     */
    fun isRevokeEnabled(): Boolean {
        // Reads the remote config key msgRevokeSwitch and treats the feature as disabled when the
        // config supplies no value.
        return ConfigService.getInstance().getBoolean("msgRevokeSwitch", false)
    }

    /**
     * 构建带有高亮“重新编辑”文本的 ButterflyStyleInfo JSON 字符串
     * @param msgContent 撤回消息内容
     * @param highLineTx 高亮文本（如“重新编辑”），null 或空时不添加高亮部分
     * @param highLineTxAction 高亮文本点击事件 key（如 "msgUndo"）
     * @return ButterflyStyleInfo 的 JSON 字符串
     */
    private fun buildRevokeTipJson(msgContent: String?, highLineTx: String?, highLineTxAction: String?): String {
        // The tip is a list of spans. The first is a grey span of size 12 holding the message
        // text. When the highlight text is non-empty, a blue span follows with the same size and
        // underline setting, prefixed with a space and carrying the click action if one is given.
        val richModel = ButterflyStyleInfo()
        val contentList = ArrayList<ButterflyContentInfo>()

        val infoSpan = ButterflyTextInfo()
        infoSpan.text = msgContent
        infoSpan.textsize = 12.0
        infoSpan.textcolor = "#ff999999"
        infoSpan.underline = false
        contentList.add(infoSpan)

        if (highLineTx?.isNotEmpty() == true) {
            val highSpan = ButterflyTextInfo()
            highSpan.text = " $highLineTx"
            highSpan.textsize = infoSpan.textsize
            highSpan.textcolor = "#ff1D9AFF"
            if (highLineTxAction != null) {
                highSpan.linkaction = highLineTxAction
            }
            highSpan.underline = infoSpan.underline
            contentList.add(highSpan)
        }

        richModel.richtextlist = contentList
        return JsonUtil.toJson(richModel)
    }

    private val handle by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * 提取消息的显示文本（随UI模式变化）
     */
    private fun getMessageDisplayText(message: IMessage): String? {
        // Text messages use their raw content, while other types derive their text from the
        // attachment.
        return if (message.msgType == MsgTypeEnum.text) {
            message.content
        } else {
            val attachment = message.attachment
            // A positive msgSource decides the flag, otherwise the message direction does.
            // msgSource 2 gives true and msgSource 1 gives false. A value of 0, or an attachment
            // that is not a TypeDataPatternModel, gives true only for incoming messages. The
            // negated flag is passed to getAttachmentText.
            val mode = if (attachment is TypeDataPatternModel<*, *>) attachment.msgSource else 0
            val highLineUserName = if (mode > 0) mode == 2 else
                (message.direct == MsgDirectionEnum.In)
            return IMMessageHelper.getAttachmentText(attachment, !highLineUserName)

        }
    }

    /**
     * 构建对应消息的json body
     */
    private fun buildRevokeMessageJson(message: IMessage, undoText: String?): String? {
        // Only text messages and UIPattern27Model attachments get the highlight text and an undo
        // payload holding the original content. They also get the at-list when the pattern data is
        // a Pattern27Model. Other types produce a tip without either.
        val isShowRevokeEdit = message.msgType == MsgTypeEnum.text || message.attachment is UIPattern27Model
        val highLineText = if (isShowRevokeEdit) "\u91cd\u65b0\u7f16\u8f91" else null

        val undoInfo = if (isShowRevokeEdit) {
            val text = getMessageDisplayText(message)
            // An editable message with no display text aborts the whole build, so
            // saveRevokedMessage logs an error and skips the revoke.
            if (text.isNullOrEmpty()) return null
            UndoMsgInfo().apply {
                content = text
                (message.attachment as? UIPattern27Model)?.let {
                    val patternData = it.pattern.patternData
                    if (patternData is Pattern27Model) {
                        atList = patternData.atList
                    }
                }
            }
        } else null

        val patternData = Pattern13Model().apply {
            content = buildRevokeTipJson(undoText, highLineText, "msgUndo")
            if (undoInfo != null) {
                undo = undoInfo
            }
        }

        // The undo text fills msg and fromMsg in the pattern object and msg in the data object, so
        // all three hold the same value. patternId 13 and type "117" are fixed values at both
        // levels.
        val patternObj = JSONObject().apply {
            put("fromMsg", undoText)
            put("msg", undoText)
            put("patternData", JsonUtil.toJsonObject(patternData))
            put("patternId", 13)
        }

        val dataObj = JSONObject().apply {
            put("msg", undoText)
            put("highlightedText", highLineText)
            put("type", "117")
        }

        val json = JSONObject().apply {
            put("data", dataObj)
            put("pattern", patternObj)
            put("type", "117")
        }

        return json.toString()
    }

    /**
     * 保存撤回消息（本地及数据库）
     */
    private fun saveRevokedMessage(message: IMessage, undoText: String?) {
        // Messages without a session id or database id are skipped silently, with no log and no
        // change to the message.
        if (message.sessionId == null) return
        if (message.dbMsgId == null) return

        val alertJson = buildRevokeMessageJson(message, undoText)
        if (alertJson.isNullOrEmpty()) {
            LogUtil.e("MsgRevokeHelper", "revoke msg err，uuid:${message.uuid}, dbMsgId:${message.dbMsgId}")
            return
        }
        // The passed-in message object itself is changed, so its content is already the revoke
        // JSON when the manager is notified by messageId.
        message.content = alertJson
        val manager: IMessageManager = HermesSDK.getMessageManager()
        manager.onMessageRevoked(message.messageId, message)
    }

}
