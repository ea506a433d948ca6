/*
 * Bridges the NIM SDK into the hermes channel interfaces. The instance implements IChannel: it
 * logs in through NimHelper, registers five SDK observers, and turns incoming messages, custom
 * notifications, read receipts and online-status codes into IChannelCallback calls on channel 0.
 * Outgoing messages go through a MercuryTaskPool keyed by message id; each task starts the SDK
 * send and is completed either by the SDK's failure callbacks or by msgStatusObserver when NIM
 * reports success or fail for that id. doLogin stores the credentials that isLogined needs, and
 * logout clears them, detaches the observers and cancels pending tasks. The companion has a second
 * send path that reports on the SDK callback alone, plus a process-wide uuid map.
 */
package com.velvatra.hermes.channel.nim

import android.content.Context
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
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.velvatra.commonlib.utils.res.ResourceUtil
import com.velvatra.hermes.R
import com.velvatra.hermes.channel.entity.ChannelConfig
import com.velvatra.hermes.channel.entity.ChannelState
import com.velvatra.hermes.channel.entity.ChannelStateConnected
import com.velvatra.hermes.channel.entity.ChannelStateConnecting
import com.velvatra.hermes.channel.entity.ChannelStateInvalid
import com.velvatra.hermes.channel.entity.ChannelStateLocalError
import com.velvatra.hermes.channel.entity.ChannelStateNetError
import com.velvatra.hermes.channel.impl.IChannel
import com.velvatra.hermes.channel.impl.IChannelCallback
import com.velvatra.hermes.channel.impl.ISendCallback
import com.velvatra.hermes.channel.ichannel.ChannelService
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.notification.NotificationCenter
import com.velvatra.hermes.channel.repository.model.MessageInstantWrapper
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.nim.convert.IMMessage2MessageInstant
import com.velvatra.hermes.channel.nim.helper.NimHelper
import com.velvatra.hermes.channel.task.MercuryTaskPool
import com.velvatra.hermes.channel.task.TimeoutTask
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.thread.SingleThread
import com.velvatra.imservice.IMessage
import java.util.concurrent.ConcurrentHashMap

class NimChannel : IChannel<IMMessage> {
    /**
     * This AppMethodBeat.i pairs with the AppMethodBeat.o in the second init block, so the pair
     * brackets every property initializer declared between them, observers and task pool included.
     */
    init {
        AppMethodBeat.i(19633)
    }

    private val tag = "NimChannel"

    private var uid: String? = null

    private var accId: String? = null

    private var accessToken: String? = null

    /**
     * Observers are held as fields so that registerObservers(false) can pass the same instances
     * the SDK was given on registration; fresh lambdas would not match and could not be removed.
     */
    private val receiveMessageObserver = Observer<List<IMMessage>> { messages ->
        AppMethodBeat.i(19586)
        messages?.forEach {
            it?.let {
                val sessionType = it.sessionType
                // Only P2P and Team sessions are forwarded; messages of any other session type are
                // dropped without a log line.
                if (sessionType == SessionTypeEnum.P2P || sessionType == SessionTypeEnum.Team) {
                    val msg = IMMessage2MessageInstant.toMessageInstant(it)
                    HLogUtil.logDebug(tag, "云信 receive message msgId=${msg.clientMsgId} it.sessionType=${sessionType.value} content=${msg.content}")

                    val sessionId = msg.sessionId
                    // A message whose converted sessionId is null or empty is logged and never
                    // reaches the callback, so listeners can rely on a non-empty sessionId.
                    if (sessionId.isNullOrEmpty()) {
                        HLogUtil.logError(tag, "nim receive Message sessionId=null msgId=${msg.clientMsgId}")
                    } else callback?.onMessage(0, msg)
                }
            }
        }
        AppMethodBeat.o(19586)
    }

    private val customNotificationObserver = Observer<CustomNotification> { noti ->
        AppMethodBeat.i(19584)

        // A notification with null content is dropped; otherwise the raw content string is handed
        // to onBodyReceived unparsed.
        noti.content?.let {
            HLogUtil.logDebug(tag, "云信 onCustomNotifyEvent: content=$it")
            callback?.onBodyReceived(it)
        }

        AppMethodBeat.o(19584)
    }

    private val msgStatusObserver = Observer<IMMessage> { message ->
        AppMethodBeat.i(19590)
        // Returns early when the message or its uuid is null or empty, closing the AppMethodBeat
        // pair first so entry and exit calls stay matched.
        if (TextUtils.isEmpty(message?.uuid)) {
            AppMethodBeat.o(19590)
            return@Observer
        }

        val sessionType = message.sessionType
        if (sessionType == SessionTypeEnum.P2P || sessionType == SessionTypeEnum.Team) {
            val status = message.status
            val sessionId = message.sessionId
            // This msgId must equal the key sendMessage used in taskPool.submit, because both go
            // through NimHelper.getMsgId; that is how a status change finds its pending task.
            val msgId = NimHelper.getMsgId(message)

            HLogUtil.logDebug(tag, "云信状态变化 sessionId=$sessionId,msgId=$msgId,status=$status fromAccount=${message.fromAccount},attachStatus=${message.attachStatus}")
            // Only the terminal statuses finish a task. For success the message is passed as the
            // result; for fail the result is null. The same exception object is passed in both
            // cases. Intermediate statuses such as sending leave the task waiting.
            when (status) {
                MsgStatusEnum.success, MsgStatusEnum.fail ->
                    taskPool.complete(
                        msgId,
                        if (status == MsgStatusEnum.success) message else null,
                        HermesException("-1", "接受消息状态：${status}")
                    )
                else -> {
                }
            }
        }

        AppMethodBeat.o(19590)
    }

    private val receiptObserver = Observer<List<MessageReceipt>> { receipts ->
        AppMethodBeat.i(19588)

        receipts.forEach { receipt ->
            HLogUtil.logDebug(tag, "receipt time=${receipt.time}")
            // Every receipt in the list is reported, on channel 0, with the receipt's time as the
            // read position.
            callback?.onSessionRead(receipt.sessionId, 0, receipt.time)
        }

        AppMethodBeat.o(19588)
    }

    private val onlineStatusObserver = Observer<StatusCode> { code ->
        AppMethodBeat.i(19592)
        // Any code not matched below falls back to Invalid. That includes SYNCING, which getState
        // instead treats as Connected.
        var state: ChannelState = ChannelStateInvalid
        if (code === StatusCode.CONNECTING || code === StatusCode.LOGINING) {
            state = ChannelStateConnecting
        } else if (code === StatusCode.LOGINED) {
            state = ChannelStateConnected
        } else if (code === StatusCode.NET_BROKEN) {
            state = ChannelStateNetError
        } else if (code === StatusCode.KICKOUT) {
            // Being kicked out and being kicked by another client produce the same local error
            // (code 1, same message). A forbidden account gets code 1 with a different message.
            state = ChannelStateLocalError(1, ResourceUtil.getString(R.string.im_kicked_out))
        } else if (code === StatusCode.KICK_BY_OTHER_CLIENT) {
            state = ChannelStateLocalError(1, ResourceUtil.getString(R.string.im_kicked_out))
        } else if (code === StatusCode.FORBIDDEN) {
            state = ChannelStateLocalError(1, ResourceUtil.getString(R.string.im_account_forbidden))
        }
        callback?.onStateChanged(0, state)

        HLogUtil.logDebug(tag, "im status code=" + code.value)
        AppMethodBeat.o(19592)
    }

    /**
     * Pending sends keyed by msgId. Both the data and the result type are IMMessage.
     */
    private val taskPool = MercuryTaskPool<IMMessage, IMMessage>()

    init {
        AppMethodBeat.o(19633)
    }

    /**
     * Set only in init. Until init runs, every observer's callback?. call does nothing.
     */
    private var callback: IChannelCallback? = null

    /**
     * appId and appVersion are not used here. NimHelper.init runs before NIMClient.initSDK, so
     * whatever NimHelper prepares from the context exists when the SDK starts.
     */
    override fun init(context: Context, appId: Int, appVersion: String, callback: IChannelCallback) {
        AppMethodBeat.i(19615)
        this.callback = callback
        NimHelper.init(context)
        NIMClient.initSDK()
        AppMethodBeat.o(19615)
    }

    /**
     * The channel argument is ignored; the answer always comes from NIMClient.getStatus(). For
     * example, SYNCING yields Connected and PWD_ERROR yields Invalid.
     */
    override fun getState(channel: Int): ChannelState {
        AppMethodBeat.i(19616)
        val channelState = when (NIMClient.getStatus()) {
            StatusCode.INVALID,
            StatusCode.KICKOUT,
            StatusCode.KICK_BY_OTHER_CLIENT,
            StatusCode.FORBIDDEN,
            StatusCode.PWD_ERROR,
            StatusCode.APP_KEY_ERROR -> ChannelStateInvalid
            StatusCode.NET_BROKEN -> ChannelStateNetError
            StatusCode.CONNECTING,
            StatusCode.LOGINING -> ChannelStateConnecting
            StatusCode.SYNCING,
            StatusCode.LOGINED -> ChannelStateConnected
            else -> ChannelStateInvalid
        }
        AppMethodBeat.o(19616)
        return channelState
    }

    override fun failLocally(code: Int, reason: String) {
        AppMethodBeat.i(19632)
        // logout runs first and unregisters onlineStatusObserver. A status change caused by the
        // SDK logout is therefore not pushed through that observer after the local error below is
        // reported.
        logout()
        callback?.onStateChanged(0, ChannelStateLocalError(code, reason))
        AppMethodBeat.o(19632)
    }

    override fun login(uid: String, accId: String, accessToken: String, config: ChannelConfig?) {
        AppMethodBeat.i(19618)
        // A null config passes this check, because null == false is false. doLogin then stores the
        // credentials but skips the SDK login, since it requires isNimEnabled() == true.
        if (isLogined() || config?.isNimEnabled() == false) {
            AppMethodBeat.o(19618)
            return
        }
        if (uid.isNullOrEmpty()) {
            AppMethodBeat.o(19618)
            return
        }
        doLogin(uid, accId, accessToken, config, null)
        AppMethodBeat.o(19618)
    }

    /**
     * Public entry that can also report its own rejections: an already-logged-in status or an
     * empty uid go to callback.onException. The callback is not told of success; that arrives
     * through onlineStatusObserver.
     */
    fun doLogin(uid: String?, accId: String?, accessToken: String?, config: ChannelConfig?, callback: RequestCallback<LoginInfo>?) {
        AppMethodBeat.i(19619)
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            callback?.onException(HermesException("-1", "已经登陆，请忽重新登陆"))
            AppMethodBeat.o(19619)
            return
        }

        if (uid.isNullOrEmpty()) {
            callback?.onException(HermesException("-1", "uid.isNullOrEmpty()"))
            AppMethodBeat.o(19619)
            return
        }

        // Credentials are stored before the enabled check, so isLogined can see non-null values
        // even when no SDK login was started.
        this.uid = uid
        this.accId = accId
        this.accessToken = accessToken

        if (config?.isNimEnabled() == true) {
            // Observers are attached before NimHelper.login so that the status transitions the
            // login triggers (LOGINING, then LOGINED) reach onlineStatusObserver.
            registerObservers(true)
            NimHelper.login(uid, accId, accessToken)
        }

        AppMethodBeat.o(19619)
    }

    fun isLogined(): Boolean {
        AppMethodBeat.i(19625)
        // True only when all three credentials are set and the SDK reports LOGINED. For example,
        // after logout the nulls make it false even if the SDK status has not changed yet.
        val isLogined = if (uid === null || accId === null || accessToken === null) {
            false
        } else {
            NIMClient.getStatus() == StatusCode.LOGINED
        }
        AppMethodBeat.o(19625)
        return isLogined
    }

    override fun logout() {
        AppMethodBeat.i(19624)
        uid = null
        accId = null
        accessToken = null
        // Observers are detached before pending tasks are cancelled, so later status updates no
        // longer reach the pool once cancelAll has run.
        registerObservers(false)
        taskPool.cancelAll()
        NIMClient.getService(AuthService::class.java).logout()
        AppMethodBeat.o(19624)
    }

    override fun sendReadReceipt(channel: Int, sessionId: String, json: String) {
        AppMethodBeat.i(19630)
        // The json argument is unused. The receipt is sent from SingleThread, so the caller's
        // thread is not blocked.
        SingleThread.post {
            AppMethodBeat.i(19613)
            NimHelper.sendReadReceipt(sessionId)
            AppMethodBeat.o(19613)
        }
        AppMethodBeat.o(19630)
    }

    fun sendCustomNotification(sessionType: Int, sessionId: String, fromAccId: String, time: Long, json: String) {
        AppMethodBeat.i(19631)
        // Silently skipped unless the SDK is LOGINED; no callback or error reports the skip.
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            HLogUtil.logDebug(tag, "sendCustomNotification , nim status not login")
            AppMethodBeat.o(19631)
            return
        }

        val notification = CustomNotification()
        notification.content = json
        val config = CustomNotificationConfig()
        // Push, push nickname and unread counting are all turned off, so the notification does not
        // show as a push or count as unread.
        config.enablePush = false
        config.enablePushNick = false
        config.enableUnreadCount = false
        notification.config = config
        notification.fromAccount = fromAccId
        notification.sessionId = sessionId
        // The int is mapped through SessionTypeEnum.typeOfValue, so callers pass the enum's
        // numeric value, not its ordinal.
        notification.sessionType = SessionTypeEnum.typeOfValue(sessionType)
        notification.time = time
        NIMClient.getService(MsgService::class.java).sendCustomNotification(notification)
        AppMethodBeat.o(19631)
    }

    override fun setReconnecting(reconnecting: Boolean) {
    }

    override fun updateConfig(cfg: ChannelConfig?) {
    }

    fun registerObservers(register: Boolean) {
        AppMethodBeat.i(19626)
        // Called with true from doLogin and with false from logout. Each observer is registered or
        // removed together with the others through the same flag.
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(receiveMessageObserver, register)
        NIMClient.getService(MsgServiceObserve::class.java).observeCustomNotification(customNotificationObserver, register)
        NIMClient.getService(MsgServiceObserve::class.java).observeMsgStatus(msgStatusObserver, register)
        NIMClient.getService(MsgServiceObserve::class.java).observeMessageReceipt(receiptObserver, register)
        NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(onlineStatusObserver, register)
        AppMethodBeat.o(19626)
    }

    override fun sendMessage(channel: Int, message: IMMessage, callback: ISendCallback<IMMessage>) {
        AppMethodBeat.i(19627)
        val msgId = NimHelper.getMsgId(message)

        // The task is keyed by the same msgId that msgStatusObserver computes. A send is finished
        // either here on SDK failure or there on a final status.
        taskPool.submit(
            msgId, message,
            object : TimeoutTask.CallBack<IMMessage, IMMessage> {
                override fun onStart(data: IMMessage) {
                    AppMethodBeat.i(19606)
                    // Inside this object, callback refers to sendMessage's ISendCallback
                    // parameter, not the channel's IChannelCallback field, because the parameter
                    // shadows the field.
                    NIMClient.getService(MsgService::class.java).sendMessage(data, false).setCallback(object : RequestCallback<Void> {
                        // SDK success only means the request was accepted. The task is still
                        // pending until msgStatusObserver sees success or fail for this msgId.
                        override fun onSuccess(v: Void?) {
                            AppMethodBeat.i(19601)
                            HLogUtil.logDebug(tag, "云信发送成功 send message success，等待回执")
                            AppMethodBeat.o(19601)
                        }

                        // The SDK's failure code becomes the exception's code as text; for
                        // example, 408 yields code "408".
                        override fun onFailed(code: Int) {
                            AppMethodBeat.i(19604)
                            val e = HermesException(code.toString(), "Nim Failed:$code")
                            taskPool.complete(msgId, null, e)
                            AppMethodBeat.o(19604)
                        }

                        override fun onException(exception: Throwable?) {
                            AppMethodBeat.i(19605)
                            val e = HermesException("-1", "Nim Failed:$exception")
                            taskPool.complete(msgId, null, e)
                            AppMethodBeat.o(19605)
                        }
                    })
                    AppMethodBeat.o(19606)
                }

                // Only the original message is passed to the caller; msgBack, the message returned
                // through the pool, is not used.
                override fun onResponse(msg: IMMessage, msgBack: IMMessage) {
                    AppMethodBeat.i(19608)
                    callback?.onSuccess(msg)
                    AppMethodBeat.o(19608)
                }

                override fun onFailure(e: HermesException) {
                    AppMethodBeat.i(19610)
                    callback?.onError(e)
                    AppMethodBeat.o(19610)
                }
            }
        )
        AppMethodBeat.o(19627)
    }

    /**
     * The older hermes layer's NIM channel, one for the process: its state is the NIM client's
     * status; it sends a message built by NimDataMapping, keeping the NIM uuid's client message id
     * until its attachment is transferred, and hands the messages and notifications NimManager
     * receives to the message and notification centers.
     */
    companion object : ChannelService() {
        /**
         * Maps a NIM message uuid to the hermes message uuid it was built from. It is concurrent
         * because senders and SDK callbacks may touch it from different threads.
         */
        private val clientMsgIds = ConcurrentHashMap<String, String>()

        override fun getState(): com.velvatra.hermes.channel.ichannel.ChannelState {
            return when (NIMClient.getStatus()) {
                StatusCode.NET_BROKEN -> com.velvatra.hermes.channel.ichannel.ChannelStateNetError
                StatusCode.CONNECTING,
                StatusCode.LOGINING -> com.velvatra.hermes.channel.ichannel.ChannelStateConnecting
                StatusCode.SYNCING,
                StatusCode.LOGINED -> com.velvatra.hermes.channel.ichannel.ChannelStateConnected
                else -> com.velvatra.hermes.channel.ichannel.ChannelStateInvalid
            }
        }

        fun sendMessage(message: IMessage, sessionId: String?, callback: ResultCallback<Boolean>?) {
            // If mapping throws, the error goes to the callback and nothing is stored or sent.
            val nimMessage = try {
                NimDataMapping.toNimMessage(message, sessionId)
            } catch (e: Exception) {
                callback?.onError(e)
                return
            }
            // The entry is recorded before the send starts, so it already exists when any SDK
            // event for this uuid arrives.
            clientMsgIds[nimMessage.uuid] = message.uuid
            NIMClient.getService(MsgService::class.java).sendMessage(nimMessage, false).setCallback(object : RequestCallback<Void> {
                // Unlike the instance path, success is reported as soon as the SDK accepts the
                // request, with no wait for a message status.
                override fun onSuccess(v: Void?) {
                    callback?.onSuccess(true)
                }

                override fun onFailed(code: Int) {
                    callback?.onError(HermesException(code.toString(), "Nim Failed:$code"))
                }

                override fun onException(exception: Throwable?) {
                    callback?.onError(HermesException("-1", "Nim Failed:$exception"))
                }
            })
        }

        /**
         * Returns null for a uuid this companion did not send, or one whose entry has been
         * removed.
         */
        fun getClientMsgId(uuid: String): String? = clientMsgIds[uuid]

        fun removeClientMsgId(clientMsgId: String) {
            // Removes by value, not by key. Only one entry whose value equals clientMsgId is
            // removed; the caller passes the hermes id, not the NIM uuid.
            clientMsgIds.values.remove(clientMsgId)
        }

        fun processMessage(wrapper: MessageInstantWrapper) {
            // Hands the wrapper straight to MessageCenter; no filtering happens here.
            MessageCenter.dispatchMessage(wrapper)
        }

        fun parseCustomNotification(content: String) {
            // The content is passed on as a raw string; parsing is left to NotificationCenter.
            NotificationCenter.dispatchNotification(content)
        }
    }
}
