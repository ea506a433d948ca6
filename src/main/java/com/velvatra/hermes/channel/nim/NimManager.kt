/*
 * Connects the NetEase NIM (云信) SDK to the app's messaging layer. registerObservers attaches six
 * SDK observers and one attachment parser. Incoming P2P and Team messages are mapped through
 * NimDataMapping and passed to NimChannel, while send status, read receipts and attachment
 * progress go to MessageCenter tagged with ChannelNim. login uses loginTimestamps to suppress
 * repeat attempts for an account within 60 seconds, and every SDK callback clears that entry. Each
 * listener is built lazily once and reached through a private getter, and every method first asks
 * PatchDispatcher whether to return early before pairing AppMethodBeat.i with a matching o on each
 * exit.
 */
package com.velvatra.hermes.channel.nim

import android.os.SystemClock
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.AttachmentProgress
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.auth.NimLoginWrapper
import com.velvatra.hermes.channel.ichannel.ChannelNim
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.repository.model.MessageInstantWrapper
import com.velvatra.hermes.logger.HLogUtil
import java.util.concurrent.ConcurrentHashMap

object NimManager {

    /**
     * Maps an account id to the SystemClock.elapsedRealtime() value when its login request was
     * issued. An entry exists only while that login is pending, because every login callback
     * removes it. The concurrent map lets those callbacks remove entries while login reads them,
     * with no external locking.
     */
    private val loginTimestamps = ConcurrentHashMap<String, Long>()

    /**
     * Returns the live map rather than a copy, so callers see and can change the pending-login
     * entries directly.
     */
    fun getLoginTimestamps() = loginTimestamps

    /**
     * 接收到新消息
     */
    private val incomingMessageObserver: Observer<List<IMMessage>> by lazy {
        object : Observer<List<IMMessage>> {
            /**
             * Called by the SDK with a batch of newly received messages; each usable message is
             * forwarded one by one to NimChannel.
             */
            override fun onEvent(incomingMessages: List<IMMessage>?) {
                if (PatchDispatcher.dispatch(arrayOf(incomingMessages), this, false, 9297, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39341)
                // A null or empty batch ends the call at once, and the AppMethodBeat.o call is
                // still paired.
                if (incomingMessages == null || incomingMessages.isEmpty()) {
                    AppMethodBeat.o(39341)
                    return
                }
                for (v in incomingMessages) {
                    // Null elements in the SDK list are skipped instead of failing the whole
                    // batch.
                    if (v == null) {
                        continue
                    }
                    // Only P2P and Team sessions are handled, and messages of any other session
                    // type are dropped without logging.
                    if (v.sessionType != SessionTypeEnum.P2P && v.sessionType != SessionTypeEnum.Team) {
                        continue
                    }
                    // The numeric session type is read from the SDK message, because the mapped
                    // message does not carry it and the wrapper below needs it.
                    val sessionType = v.sessionType.value
                    val message = NimDataMapping.toMessageInstant(v)
                    HLogUtil.logDebug("NimManager", "云信 msg coming msgId=${message.clientMsgId}"
                            + " it.sessionType=$sessionType"
                            + " content=${message.content}")
                    // The wrapper is keyed by sessionId, so a mapped message without one is logged
                    // as an error and skipped rather than dispatched.
                    if (message.sessionId.isNullOrEmpty()) {
                        HLogUtil.logError("MercuryChannel", "nim receive Message sessionId=null msgId=${message.clientMsgId}")
                        continue
                    }
                    NimChannel.processMessage(MessageInstantWrapper(message.sessionId, ChannelNim, message, sessionType))
                }
                AppMethodBeat.o(39341)
            }
        }
    }

    /**
     * 自定义通知
     */
    private val customNotification: Observer<CustomNotification> by lazy {
        object : Observer<CustomNotification> {
            /**
             * Custom notifications carry only their content string, which NimChannel parses; a
             * null or empty content is ignored.
             */
            override fun onEvent(notification: CustomNotification) {
                if (PatchDispatcher.dispatch(arrayOf(notification), this, false, 9295, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39328)
                val content = notification.content
                if (content.isNullOrEmpty()) {
                    AppMethodBeat.o(39328)
                    return
                }
                HLogUtil.logDebug("NimManager", "云信 onCustomNotifyEvent: content=$content")
                NimChannel.parseCustomNotification(content)
                AppMethodBeat.o(39328)
            }
        }
    }

    /**
     * 自定义消息体解析
     *
     */
    private val parser: MsgAttachmentParser by lazy {
        PatchDispatcher.dispatch(arrayOf(), this, false, 9308, 0).let { if (it.isSupported) return@lazy it.result as com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser }
        AppMethodBeat.i(39593)
        object : MsgAttachmentParser {
            // Wraps the raw attachment string unchanged, so custom payloads are passed through
            // without the SDK interpreting them. A null or empty string yields null, meaning no
            // attachment.
            override fun parse(attach: String?): MsgAttachment? {
                PatchDispatcher.dispatch(arrayOf(attach), this, false, 9307, 0).let { if (it.isSupported) return it.result as com.netease.nimlib.sdk.msg.attachment.MsgAttachment? }
                AppMethodBeat.i(39557)
                if (attach.isNullOrEmpty()) {
                    AppMethodBeat.o(39557)
                    return null
                }
                val msgAttachment = object : MsgAttachment {
                    // The same string is returned whether or not the attachment is being sent, so
                    // it round-trips as is; attach is smart-cast to non-null by the check above.
                    override fun toJson(send: Boolean): String = attach
                }
                AppMethodBeat.o(39557)
                return msgAttachment
            }
        }.also { AppMethodBeat.o(39593) }
    }

    /**
     * 消息发送结果通知
     */
    private val observerNim: Observer<IMMessage> by lazy {
        object : Observer<IMMessage> {
            /**
             * Receives per-message status updates, forwards media attachment changes and reports
             * final send success or failure.
             */
            override fun onEvent(imMessage: IMMessage?) {
                if (PatchDispatcher.dispatch(arrayOf(imMessage), this, false, 9302, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39406)
                // Messages without a uuid are ignored before any mapping takes place.
                if (imMessage == null || TextUtils.isEmpty(imMessage.uuid)) {
                    AppMethodBeat.o(39406)
                    return
                }
                if (imMessage.sessionType != SessionTypeEnum.P2P && imMessage.sessionType != SessionTypeEnum.Team) {
                    AppMethodBeat.o(39406)
                    return
                }
                // The cast keeps the status nullable, so a null status from the SDK simply matches
                // neither branch below.
                @Suppress("USELESS_CAST")
                val status = imMessage.status as MsgStatusEnum?
                val sessionId = imMessage.sessionId
                // The client id comes from NimDataMapping rather than from uuid, so it matches the
                // id used elsewhere for the same message.
                val messageId = NimDataMapping.getClientMsgId(imMessage)
                HLogUtil.logDebug("NimManager", "云信状态变化 sessionId=$sessionId,msgId=$messageId,status=$status"
                        + " fromAccount=${imMessage.fromAccount},attachStatus=${imMessage.attachStatus}")
                // For image, audio and video messages, the SDK attachment is converted with
                // toHmAttachment. The session event fires only when both the attachment and its
                // conversion are non-null.
                when (imMessage.msgType) {
                    MsgTypeEnum.image, MsgTypeEnum.audio, MsgTypeEnum.video -> {
                        imMessage.attachment ?.let {
                            it.toHmAttachment() ?.let {
                                MessageCenter.onSessionEvent(imMessage.sessionId, messageId, it)
                            }
                        }
                    }
                    else -> {
                    }
                }
                // Only success and fail produce a status change, so intermediate states such as
                // sending emit nothing here. Example: a message that moves from sending to success
                // triggers exactly one dispatch, with true and the message time.
                if (status == MsgStatusEnum.success) {
                    MessageCenter.dispatchStatusChange(ChannelNim, imMessage.sessionId, messageId, true, imMessage.time)
                } else if (status == MsgStatusEnum.fail) {
                    MessageCenter.dispatchStatusChange(ChannelNim, imMessage.sessionId, messageId, false, imMessage.time)
                }
                AppMethodBeat.o(39406)
            }
        }
    }

    /**
     * 消息已读回执监听
     */
    private val messageReceiptObserver: Observer<List<MessageReceipt>> by lazy {
        object : Observer<List<MessageReceipt>> {
            /**
             * Receipts without a sessionId are skipped. Each remaining receipt is reported with
             * its time, and the third argument is always 0.
             */
            override fun onEvent(list: List<MessageReceipt>) {
                if (PatchDispatcher.dispatch(arrayOf(list), this, false, 9300, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39371)
                for (receipt in list) {
                    val clientId = receipt.sessionId ?: continue
                    HLogUtil.logDebug("NimManager", "receipt time=${receipt.time}")
                    MessageCenter.dispatchReadReceipt(ChannelNim, clientId, 0, receipt.time)
                }
                AppMethodBeat.o(39371)
            }
        }
    }

    /**
     * 附件传输进度
     */
    private val progressNim: Observer<AttachmentProgress> by lazy {
        object : Observer<AttachmentProgress> {
            override fun onEvent(t: AttachmentProgress) {
                if (PatchDispatcher.dispatch(arrayOf(t), this, false, 9309, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39597)
                // A zero total would leave the progress ratio below undefined, so
                // such events are dropped.
                if (t.total == 0L) {
                    AppMethodBeat.o(39597)
                    return
                }
                // The SDK uuid is turned into the id that MessageCenter uses, through NimChannel's
                // lookup. Uuids with no entry produce no progress event.
                val sessionId = NimChannel.getClientMsgId(t.uuid)
                if (sessionId != null) {
                    // On completion the lookup entry is removed before the final notification, so
                    // later events for the same uuid are ignored. Example: transferred 512 of 2048
                    // reports 0.25, and 2048 of 2048 reports 1.0 and removes the entry.
                    if (t.transferred == t.total) {
                        NimChannel.removeClientMsgId(sessionId)
                    }
                    MessageCenter.notifyAttachProgress(ChannelNim, sessionId, t.transferred.toDouble() / t.total, t.total)
                }
                AppMethodBeat.o(39597)
            }
        }
    }

    /**
     * 在线状态变化
     */
    private val onlineStatusObserver: Observer<StatusCode> by lazy {
        object : Observer<StatusCode> {
            /**
             * Online status changes are only logged, and this observer changes no state.
             */
            override fun onEvent(code: StatusCode) {
                if (PatchDispatcher.dispatch(arrayOf(code), this, false, 9304, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39490)
                HLogUtil.logDebug("NimManager", "im status code=${code.value}")
                AppMethodBeat.o(39490)
            }
        }
    }

    /**
     * The true flag on each call registers the observer. The lazy getters make repeat calls pass
     * the same instances each time.
     */
    fun registerObservers() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 9311, 7).let { if (it.isSupported) return }
        AppMethodBeat.i(39616)
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(getIncomingMessageObserver(), true)
        NIMClient.getService(MsgServiceObserve::class.java).observeCustomNotification(getCustomNotificationObserver(), true)
        NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(getAttachmentParser())
        NIMClient.getService(MsgServiceObserve::class.java).observeMsgStatus(getMessageStatusObserver(), true)
        NIMClient.getService(MsgServiceObserve::class.java).observeMessageReceipt(getMessageReceiptObserver(), true)
        NIMClient.getService(MsgServiceObserve::class.java).observeAttachmentProgress(getAttachmentProgressObserver(), true)
        NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(getOnlineStatusObserver(), true)
        AppMethodBeat.o(39616)
    }

    /**
     * Starts a NIM login unless the SDK is already logged in or a login for the same account began
     * within the last 60 seconds.
     */
    fun login(loginWrapper: NimLoginWrapper) {
        PatchDispatcher.dispatch(arrayOf(loginWrapper), this, false, 9311, 9).let { if (it.isSupported) return }
        AppMethodBeat.i(39620)
        // When the SDK is already logged in, the caller's callback receives onSuccess(null) at
        // once, and no timestamp is recorded.
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            HLogUtil.logDebug("NimManager", "nim is login")
            loginWrapper.callback?.onSuccess(null)
            AppMethodBeat.o(39620)
            return
        }
        val account = loginWrapper.loginInfo.accId
        // elapsedRealtime is monotonic, so changes to the wall clock cannot shorten or extend the
        // 60-second window.
        val currentTimestamp = SystemClock.elapsedRealtime()
        val timestamp = loginTimestamps[account]
        // A duplicate request inside the window returns without invoking the callback. Example: a
        // login started at 10,000 ms blocks a retry at 50,000 ms (gap 40,000 ≤ 60,000), but a
        // retry at 75,000 ms proceeds.
        if (timestamp != null && currentTimestamp - timestamp <= 60 * 1000L) {
            HLogUtil.logDebug("NimManager", "$account 正在登录云信.. ")
            AppMethodBeat.o(39620)
            return
        }

        // The timestamp is stored before the request is issued, so a second call made while the
        // request is pending is suppressed.
        loginTimestamps[account] = currentTimestamp
        HLogUtil.logDebug("NimManager", "$account 开始登录云信")
        NIMClient.getService(AuthService::class.java).login(LoginInfo(account, loginWrapper.loginInfo.secret)).setCallback(object : RequestCallback<LoginInfo> {
            // The caller is notified before the pending entry is removed, and the same holds in
            // onFailed and onException.
            override fun onSuccess(info: LoginInfo) {
                if (PatchDispatcher.dispatch(arrayOf(info), this, false, 9299, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39349)
                loginWrapper.callback?.onSuccess(null)
                loginTimestamps.remove(account)
                HLogUtil.logDebug("NimManager", "$account 登录云信 success")
                AppMethodBeat.o(39349)
            }

            override fun onFailed(code: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(code), this, false, 9299, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(39351)
                loginWrapper.callback?.onFailed(code)
                loginTimestamps.remove(account)
                HLogUtil.logDebug("NimManager", "$account 登录云信 fail code=$code")
                AppMethodBeat.o(39351)
            }

            override fun onException(exception: Throwable) {
                if (PatchDispatcher.dispatch(arrayOf(exception), this, false, 9299, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(39352)
                loginWrapper.callback?.onException(exception)
                loginTimestamps.remove(account)
                HLogUtil.logDebug("NimManager", "$account 登录云信 error=${exception.message}")
                AppMethodBeat.o(39352)
            }
        })
        AppMethodBeat.o(39620)
    }

    /**
     * Reflects the SDK status at the moment of reading and is not cached.
     */
    val isLoggedIn: Boolean
        get() {
            PatchDispatcher.dispatch(arrayOf(), this, false, 9311, 10).let { if (it.isSupported) return it.result as Boolean }
            AppMethodBeat.i(39621)
            return (NIMClient.getStatus() == StatusCode.LOGINED).also {
                AppMethodBeat.o(39621)
            }
        }

    /**
     * The JvmName annotation keeps this method from clashing on the JVM with the getter that
     * Kotlin generates for the delegated property of the same name. The same applies to the other
     * two annotated getters.
     */
    @JvmName("incomingMessageObserver")
    private fun getIncomingMessageObserver(): Observer<List<IMMessage>> {
        PatchDispatcher.dispatch(arrayOf(), this, false, 9311, 0).let { if (it.isSupported) return it.result as com.netease.nimlib.sdk.Observer<kotlin.collections.List<com.netease.nimlib.sdk.msg.model.IMMessage>> }
        AppMethodBeat.i(39609)
        return incomingMessageObserver.also { AppMethodBeat.o(39609) }
    }

    private fun getCustomNotificationObserver(): Observer<CustomNotification> {
        PatchDispatcher.dispatch(arrayOf(), this, false, 9311, 1).let { if (it.isSupported) return it.result as com.netease.nimlib.sdk.Observer<com.netease.nimlib.sdk.msg.model.CustomNotification> }
        AppMethodBeat.i(39610)
        return customNotification.also { AppMethodBeat.o(39610) }
    }

    private fun getAttachmentParser(): MsgAttachmentParser {
        PatchDispatcher.dispatch(arrayOf(), this, false, 9311, 2).let { if (it.isSupported) return it.result as com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser }
        AppMethodBeat.i(39611)
        return parser.also { AppMethodBeat.o(39611) }
    }

    private fun getMessageStatusObserver(): Observer<IMMessage> {
        PatchDispatcher.dispatch(arrayOf(), this, false, 9311, 3).let { if (it.isSupported) return it.result as com.netease.nimlib.sdk.Observer<com.netease.nimlib.sdk.msg.model.IMMessage> }
        AppMethodBeat.i(39612)
        return observerNim.also { AppMethodBeat.o(39612) }
    }

    @JvmName("messageReceiptObserver")
    private fun getMessageReceiptObserver(): Observer<List<MessageReceipt>> {
        PatchDispatcher.dispatch(arrayOf(), this, false, 9311, 4).let { if (it.isSupported) return it.result as com.netease.nimlib.sdk.Observer<kotlin.collections.List<com.netease.nimlib.sdk.msg.model.MessageReceipt>> }
        AppMethodBeat.i(39613)
        return messageReceiptObserver.also { AppMethodBeat.o(39613) }
    }

    private fun getAttachmentProgressObserver(): Observer<AttachmentProgress> {
        PatchDispatcher.dispatch(arrayOf(), this, false, 9311, 5).let { if (it.isSupported) return it.result as com.netease.nimlib.sdk.Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress> }
        AppMethodBeat.i(39614)
        return progressNim.also { AppMethodBeat.o(39614) }
    }

    @JvmName("onlineStatusObserver")
    private fun getOnlineStatusObserver(): Observer<StatusCode> {
        PatchDispatcher.dispatch(arrayOf(), this, false, 9311, 6).let { if (it.isSupported) return it.result as com.netease.nimlib.sdk.Observer<com.netease.nimlib.sdk.StatusCode> }
        AppMethodBeat.i(39615)
        return onlineStatusObserver.also { AppMethodBeat.o(39615) }
    }
}
