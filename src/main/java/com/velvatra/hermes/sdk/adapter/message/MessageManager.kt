/*
 * Central message hub. It loads stored messages into HMMessage objects with their senders' session
 * info, and it sends outgoing messages, uploading a file attachment first. It also takes in
 * incoming channel messages, drops ones already cached under the same client id, and routes the
 * rest through an optional interceptor before caching and acknowledging them. Storage and network
 * work run as SingleThread or HermesThread tasks, and the notify methods post listener calls to
 * the main thread. The shared MessageCache backs every path, and the listener map decides which
 * listeners hear about each session. A login user must be set through onLoginStatusChanged before
 * sendMessage or resendMessage will proceed.
 */
package com.velvatra.hermes.sdk.adapter.message

import androidx.annotation.WorkerThread
import com.velvatra.debugservice.DebugService
import com.velvatra.hermes.channel.entity.ChannelState
import com.velvatra.hermes.channel.impl.ISendCallback
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.HMMessage
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.channel.attachment.FileAttachment
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.common.json.JsonUtil
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.thread.HermesThread
import com.velvatra.hermes.common.thread.MainThread
import com.velvatra.hermes.common.thread.SingleThread
import com.velvatra.hermes.common.utils.CommUtil
import com.velvatra.hermes.common.utils.report.ReportSendMessageCallback
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.adapter.bookmark.BookMarkManager
import com.velvatra.hermes.sdk.adapter.channel.ChannelManager
import com.velvatra.hermes.sdk.adapter.db.DBManager
import com.velvatra.hermes.sdk.adapter.entity.HMSessionInfoExt
import com.velvatra.hermes.sdk.adapter.interfaces.IMessageCallback
import com.velvatra.hermes.sdk.adapter.interfaces.IMessageManager
import com.velvatra.hermes.sdk.adapter.interfaces.MessageDispatchType
import com.velvatra.hermes.sdk.adapter.interfaces.OnInterceptReceiveMessageListener
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import com.velvatra.hermes.sdk.adapter.message.attchment.AttachmentManager
import com.velvatra.hermes.sdk.adapter.message.attchment.IAttachmentManager
import com.velvatra.hermes.sdk.adapter.message.attchment.IAttachmentProgressListener
import com.velvatra.hermes.sdk.adapter.message.builder.HMessageBuilder
import com.velvatra.hermes.sdk.adapter.message.builder.IMessageBuilder
import com.velvatra.hermes.sdk.adapter.message.cache.MessageCache
import com.velvatra.hermes.sdk.adapter.message.convert.ContentConvert
import com.velvatra.hermes.sdk.adapter.message.convert.convertToEntity
import com.velvatra.hermes.sdk.adapter.message.convert.convertToEntityWithSession
import com.velvatra.hermes.sdk.adapter.notification.NotificationManager
import com.velvatra.hermes.sdk.adapter.session.SessionManager
import com.velvatra.hermes.sdk.adapter.sessioninfo.LoginUserSessionInfoManager
import com.velvatra.hermes.sdk.adapter.sessioninfo.SessionInfoManager
import com.velvatra.hermes.sdk.adapter.setting.SettingManager
import com.velvatra.hermes.sdk.net.HttpManager
import com.velvatra.hermes.channel.repository.model.TimeRange
import com.velvatra.hermes.sdk.sendReadReceipt
import com.velvatra.lux.widget.toast.LuxToast
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements IMessageManager as one lazily created instance returned by getInstance.
 */
class MessageManager : IMessageManager {

    internal val tag = "MessageManager"

    /**
     * Set by onLoginStatusChanged. A null value makes sendMessage and resendMessage fail at once,
     * and its accId identifies the user's own sent messages when read state changes.
     */
    private var loginUser: LoginUser? = null
    /**
     * Holds HMMessage objects by message id and exposes the stored message control used for
     * queries. It is cleared when the user logs out.
     */
    internal val messageCache = MessageCache()
    private val messageBuilder = HMessageBuilder()
    private val attachmentManager = AttachmentManager()
    /**
     * When null, checkInterceptor returns 0 and each incoming message is saved and dispatched
     * normally.
     */
    private var interceptListener: OnInterceptReceiveMessageListener? = null
    /**
     * Maps each listener to the session id it follows, where an empty value means it follows all
     * sessions. A concurrent map lets listeners be added or removed from any thread while the main
     * thread iterates it.
     */
    private val messageCallbacks = ConcurrentHashMap<IMessageCallback, String>()

    companion object {

        private var instance: MessageManager? = null

        // Synchronized so two threads calling at once cannot create two instances.
        @Synchronized
        fun getInstance(): MessageManager {
            return instance ?: MessageManager().also {
                instance = it
            }
        }
    }

    /**
     * 接收消息拦截器
     */
    override fun setInterceptReceiveMessageListener(ignoreListener: OnInterceptReceiveMessageListener) {
        // Replaces any earlier interceptor, since only one is kept.
        this.interceptListener = ignoreListener
    }

    override fun loadHistoryMessages(
        sessionType: Int,
        sessionId: String,
        beforeTime: Long,
        limit: Int,
        callback: ICallback<List<IMessage>>
    ) {
        // The query, bookmark sync and conversion run off the main thread, and only the success
        // callback is posted back to the main thread.
        SingleThread.post {
            try {
                // A beforeTime of zero or less loads the newest limit messages. Any other value
                // loads up to limit messages older than beforeTime.
                var entities = if (beforeTime <= 0) {
                    messageCache.getMessageControl()?.getRecentMessages(sessionId, limit)
                } else {
                    messageCache.getMessageControl()?.getMessagesBefore(sessionId, beforeTime, limit)
                        ?: emptyList()
                }

                if (!entities.isNullOrEmpty()) {
                    // When the bookmark sync reports success, the same query runs again so the
                    // returned list is read after the sync. On failure the first result is kept.
                    if (BookMarkManager.syncSessionByMessages(sessionType, entities)) {
                        entities = if (beforeTime <= 0L) {
                            messageCache.getMessageControl()?.getRecentMessages(sessionId, limit)
                        } else {
                            messageCache.getMessageControl()?.getMessagesBefore(
                                sessionId,
                                beforeTime,
                                limit
                            ) ?: emptyList()
                        }
                    } else {
                        HLogUtil.logDebug(tag, "同步消息书签失败")
                    }
                }

                // Senders without an account id become empty strings, so the lookup array keeps
                // one entry per message, duplicates included.
                val accIds = entities?.map { it?.fromAccId ?: "" } ?: emptyList()
                // Keyed by each stored session info's session id and looked up by the message's
                // fromAccId, so a sender matches the session info whose id equals its account id.
                // Messages with no match get a null sender.
                val sessionInfoMap = mutableMapOf<String?, HMSessionInfo>()
                DBManager.getInstance().getSessionInfoControl()?.getSessionInfos(*accIds.toTypedArray())
                    ?.forEach { entity ->
                        sessionInfoMap[entity.sessionId] = HMSessionInfo(entity)
                    }

                val iMessageList = arrayListOf<IMessage>()
                entities?.forEach { entity ->
                    iMessageList.add(convertEntity(entity, sessionInfoMap[entity.fromAccId]))
                }

                sessionInfoMap.clear()

                MainThread.runOnMainThread {
                    callback.onSuccess(iMessageList)
                }
            } catch (t: Exception) {
                // Any exception from the query or conversion is reported as code -1 carrying the
                // exception text.
                callback.onError(HermesException("-1", t.toString()))
            }
        }
    }

    override fun getMessageKey(message: IMessage, callback: ICallback<String>) {
        // Delegates to the HTTP revoke request, with the String callback wrapped in
        // SendRevokeMessageCallback.
        HttpManager.revokeMessage(message, SendRevokeMessageCallback(callback))
    }

    override fun updateMessage(
        sessionId: String,
        updateMessageId: String,
        message: IMessage,
        dispatchType: MessageDispatchType
    ) {
        // Only a message already in the cache is updated, and an id that isn't cached drops the
        // update. Just the attachment and its attach state are copied onto the cached object.
        HermesThread.post {
            messageCache.getMessage(updateMessageId)?.let { cachedMessage ->
                cachedMessage.attachment = message.attachment
                cachedMessage.msgAttachState = message.msgAttachState

                // MESSAGE saves and notifies matching listeners, and SAVE_ONLY only caches.
                // ATTACHMENT_ONLY notifies matching listeners except the session manager.
                // DISPATCH_INNER calls only the session manager, directly on this HermesThread
                // task.
                when (dispatchType) {
                    MessageDispatchType.MESSAGE -> {
                        saveAndDispatchMessage(cachedMessage)
                    }

                    MessageDispatchType.MESSAGE_SAVE_ONLY -> {
                        saveToCache(cachedMessage)
                    }

                    MessageDispatchType.MESSAGE_ATTACHMENT_ONLY -> {
                        updateAttachmentOnlyDispatch(cachedMessage)
                    }

                    MessageDispatchType.MESSAGE_ATTACHMENT_DISPATCH_INNER -> {
                        saveToCache(cachedMessage)
                        (HermesSDK.getSessionManager() as? IMessageCallback)
                            ?.onMessageReceived(cachedMessage)
                    }
                }
            }
        }
    }

    override fun cacheMessage(message: IMessage) {
        // A cached copy with the same id is dispatched in preference to the passed object. An
        // uncached message is saved only if it is an HMMessage.
        HermesThread.post {
            messageCache.getMessage(message.messageId)?.let { cachedMessage ->
                saveAndDispatchMessage(cachedMessage)
                return@post
            }

            if (message is HMMessage) {
                saveAndDispatchMessage(message)
            }
        }
    }

    override fun getAttachmentManager(): IAttachmentManager {
        return attachmentManager
    }

    override fun loadMessagesByType(
        sessionId: String,
        type: Int,
        callback: ICallback<List<IMessage>>
    ) {
        // Uses the same sender lookup as loadHistoryMessages, without the bookmark sync step.
        SingleThread.post {
            val messages = arrayListOf<IMessage>()

            val messageEntities = messageCache.getMessageControl()?.getMessagesByType(sessionId, type)
            val accIds = messageEntities?.map { it.fromAccId ?: "" } ?: emptyList()

            val sessionInfoMap = mutableMapOf<String?, HMSessionInfo>()
            DBManager.getInstance().getSessionInfoControl()?.getSessionInfos(*accIds.toTypedArray())
                ?.forEach { entity ->
                    sessionInfoMap[entity.sessionId] = HMSessionInfo(entity)
                }

            messageEntities?.forEach { entity ->
                messages.add(convertEntity(entity, sessionInfoMap[entity.fromAccId]))
            }

            sessionInfoMap.clear()

            MainThread.runOnMainThread { callback.onSuccess(messages) }
        }
    }

    /**
     * A null stored content becomes an empty string before applyContent chooses between an
     * attachment and parsed content.
     */
    fun convertEntity(entity: HMessageEntity, sender: HMSessionInfo?): HMMessage {
        val content = entity.content ?: ""
        val message = HMMessage(entity, sender)
        return applyContent(message, content)
    }

    override fun addMessageCallbacks(vararg listeners: IMessageCallback) {
        // A listener with a null sessionId is stored with an empty value and so hears every
        // session. Adding the same listener again overwrites its filter.
        listeners.forEach { messageCallbacks[it] = it.sessionId?:"" }
    }

    fun deleteAllMessages(sessionId: String, remote: Boolean) {
        // Does nothing unless SessionManager knows the session. Otherwise the stored session
        // message ids are removed from the cache and optionally deleted on the server for the
        // whole session. They are then reported to listeners as a single removal.
        HermesThread.post {
            SessionManager.getInstance().getSession(sessionId)?.let { session ->
                messageCache.getMessageControl()?.getSessionMessages(sessionId)?.let {
                    val messageIds = it.map { messageEntity -> messageEntity.clientMsgId }.toTypedArray()

                    messageCache.removeMessages(*messageIds)

                    if (remote) {
                        HttpManager.deleteMessage(session.sessionType.value, sessionId)
                    }

                    notifyMessageRemove(sessionId, *messageIds)
                }
            }
        }
    }

    fun getLatestMessage(sessionId: String): HMMessage? {
        // Runs on the caller's thread. The sender comes only from the session info cache, so it
        // may be null.
        messageCache.getMessageControl()?.getLatestMessage(sessionId)?.let { entity ->
            val sessionInfo = SessionInfoManager.requireInstance().getCachedSessionInfo(entity.fromAccId ?: "")
            return convertEntity(entity, sessionInfo)
        }

        return null
    }

    @WorkerThread
    fun findMessage(messageId: String?) = messageCache.getMessage(messageId ?: "")

    private fun buildSessionInfo(message: MessageInstant): HMSessionInfo? {
        // Parses the sender JSON carried by the incoming message. If parsing yields null, nothing
        // is stored and null is returned; otherwise the result of updateSessionInfo is returned.
        val senderExt = JsonUtil.fromJsonClass(message.hmSI, HMSessionInfoExt::class.java)

        return senderExt?.let {
            SessionInfoManager.requireInstance().updateSessionInfo(
                message.sessionType,
                message.sessionId ?: "",
                message.fromAccId ?: "",
                it
            )
        }
    }

    fun notifyMessageReadStateChange(sessionId: String, op: Int, readTime: Long) {
        // Posts to the main thread and calls each listener whose filter is empty or equals
        // sessionId. For example, listeners filtered on "a" and "" both hear about session "a",
        // while one filtered on "b" does not.
        MainThread.runOnMainThread {
            messageCallbacks.forEach {
                if (it.value.isNullOrEmpty() || it.value == sessionId) {
                    it.key.onMessageReadReceipt(sessionId, op, readTime)
                }
            }
        }
    }

    fun notifyMessageRemove(sessionId: String, vararg ids: String) {
        // Applies the same session filter as notifyMessageReadStateChange and passes all removed
        // ids in one call.
        MainThread.runOnMainThread {
            messageCallbacks.forEach {
                if (it.value.isNullOrEmpty() || it.value == sessionId) {
                    it.key.onMessagesDeleted(sessionId, *ids)
                }
            }
        }
    }

    fun notifyMessageUpdate(message: HMMessage) {
        // Used for new, changed and re-sent messages alike, so listeners get every one of them
        // through onMessageReceived.
        MainThread.runOnMainThread {
            messageCallbacks.forEach {
                if (it.value.isNullOrEmpty() || it.value == message.sessionId) {
                    it.key.onMessageReceived(message)
                }
            }
        }
    }

    fun markSentMessagesRead(sessionId: String, op: Int, readTime: Long) {
        // Only cached messages are changed, and only for a known session. Each message sent
        // successfully by the logged-in user, not yet read and sent at or before readTime gets
        // readState 1 and is re-dispatched. With readTime 1000, messages sent at 900 and 1000 are
        // marked but one sent at 1001 is not.
        SessionManager.getInstance().getSession(sessionId) ?: return

        messageCache.getAllMessages()?.forEach { message ->
            if (message.sessionId == sessionId
                && message.fromAccount == loginUser?.accId
                && message.msgSendState == 1
                && message.message.readState != 1
                && message.message.sendTime <= readTime) {

                message.message.readState = 1
                notifyMessageUpdate(message)
            }
        }
    }

    /**
     * Returns the interceptor's code, or 0 when there is no interceptor, and onMessage picks its
     * handling from this value.
     */
    fun checkInterceptor(message: HMMessage) = interceptListener?.interceptReceiveMessage(message) ?: 0

    override fun getMessageBuilder(): IMessageBuilder = messageBuilder

    fun applyContent(message: HMMessage, content: String): HMMessage {
        val type = message.msgType.value
        // If the attachment manager builds an attachment from the content, it is set and content
        // is left alone. Otherwise content is parsed by message type. The same object is returned.
        val attachment = attachmentManager.createAttachment(message, content)
        if (attachment != null) {
            message.attachment = attachment
        } else {
            message.content = ContentConvert.parseContent(type, content)
        }

        return message
    }

    override fun sendMessage(iMessage: IMessage, callback: ISendCallback<IMessage>) {
        // Requires a logged-in user, otherwise the callback gets code -1, and only HMMessage
        // instances continue to the send path.
        if (loginUser == null) {
            callback.onError(HermesException("-1", "HermesSDK 还没有登陆"))
            HLogUtil.logDebug(tag, "HermesSDK sendMessage loginUser = null")
            return
        }

        if (iMessage !is HMMessage) {
            HLogUtil.logDebug(tag, "HermesSDK sendMessage, message !is HMMessage")
            return
        }

        // 处理消息
        val message: HMMessage = iMessage
        // 发送前先删除缓存中的该消息
        deleteMessage(message.messageId, false)

        // 有文件附件时先上传附件
        sendMessageWithAttachment(message, callback)
    }

    /**
     * 保存消息并分发
     */
    fun saveAndDispatchMessage(message: HMMessage) {
        val clientMsgId = message.messageId
        // A message without an id is neither saved nor dispatched.
        if (clientMsgId.isNullOrEmpty()) {
            HLogUtil.logDebug(tag, "saveAndDispatchMessage clientMsgId is null")
            return
        }

        // The cache write is queued as its own HermesThread task, while the notification is posted
        // separately to the main thread.
        saveToCache(message)
        notifyMessageUpdate(message)
    }

    override fun onBodyReceived(body: String) {
        // Raw bodies go to the notification handler, not to the message cache.
        NotificationManager.requireInstance().handleReceiveNotification(body)
    }

    fun saveAndDispatchMessages(vararg messages: HMMessage) {
        // Batch form that writes to the cache inside one HermesThread task. Unlike
        // saveAndDispatchMessage, it doesn't skip messages with empty ids.
        HermesThread.post {
            messages.forEach {
                messageCache.putMessage(it.messageId, it)
                notifyMessageUpdate(it)
            }
        }
    }

    override fun onSessionRead(sessionId: String, channel: Int, time: Long) {
        HermesThread.post {
            // For channel 0, stored messages are marked read using the login user's account id and
            // cached own messages are updated, with failures only logged. For channel 1, the
            // session id itself is passed as the account argument. Listeners are notified for
            // every channel value.
            if (channel == 0) {
                try {
                    messageCache.getMessageControl()?.markMessagesRead(
                        sessionId,
                        loginUser?.accId ?: "",
                        time
                    )
                    markSentMessagesRead(sessionId, channel, time)
                } catch (e: Throwable) {
                    HLogUtil.logDebug(tag, "更新消息为已读状态出现异常，$e")
                }
            } else if (channel == 1) {
                messageCache.getMessageControl()?.markMessagesRead(sessionId, sessionId, time)
            }
            notifyMessageReadStateChange(sessionId, channel, time)
        }
    }

    fun saveToCache(message: HMMessage) {
        // Always posts, so even a caller already on HermesThread gets the write queued behind its
        // current task.
        HermesThread.post {
            messageCache.putMessage(message.messageId, message)
        }
    }

    /**
     * Acknowledgements need no handling here.
     */
    override fun onMessageAck(messageId: String, succeed: Boolean) {}

    @WorkerThread
    fun fetchMessageEntities(
        sessionId: String,
        timeRanges: List<TimeRange>,
        limit: Int,
        sessionType: Int
    ): List<HMessageEntity> {
        // Blocking network call that fetches remote records for the time ranges and converts each
        // one to an entity tied to this session. The entities are inserted with conflicts ignored
        // and then returned. A null response or empty list returns an empty list.
        val response = HttpManager.getImRecordMessageList(sessionId, timeRanges.toMutableList(), limit, sessionType)
        response?.let {
            val entities = response.list?.map {
                it.convertToEntityWithSession(
                    1,
                    sessionId,
                    sessionType,
                    it.parentType
                )
            }

            if (!entities.isNullOrEmpty()) {
                DBManager.getInstance().getMessageControl()?.insertAllIgnore(entities)
                return entities
            }
        }

        return emptyList()
    }

    override fun getMessageById(messageId: String?, callback: ICallback<IMessage?>) {
        // A null id becomes an empty string, and the lookup and callback are left to
        // GetMessageTask on HermesThread.
        HermesThread.post(GetMessageTask(this, messageId ?: "", callback))
    }

    /**
     * Marks the message as sending and hands it to the channel with -1 as the first argument. The
     * channel result sets the send state, saves and re-dispatches the message, and then reports to
     * the caller on the main thread.
     */
    private fun sendMessageToChannel(message: HMMessage, callback: ISendCallback<IMessage>?) {
        // 更新消息发送状态为发送中..
        message.msgSendState = 0

        // 将消息发送到通道
        ChannelManager.requireInstance().sendMessage(-1, message, object : ISendCallback<IMessage> {

            override fun onProgress(percent: Double) {
                MainThread.runOnMainThread { callback?.onProgress(percent) }
            }

            override fun onError(e: HermesException) {
                // 发送消息失败
                HLogUtil.logError(tag, "sendMessageToChannel,onFailure: $e")
                // State 2 marks failure, and the message is saved and re-dispatched with it.
                message.msgSendState = 2
                saveAndDispatchMessage(message)

                // The error toast is shown only when DebugService reports debug mode.
                val debugService = DebugService.getInstance()
                if (debugService.isDebug()) {
                    LuxToast.showShort(e.message)
                }

                // 消息发送结果回调
                MainThread.runOnMainThread {
                    callback?.onError(e)
                }
            }

            override fun onSuccess(t: IMessage) {
                // When SettingManager.isHidden is true, a read receipt for this session is sent
                // after each successful send, on the Hermes thread.
                CommUtil.runOnHermesThread {
                    val settingManager = SettingManager.getInstance()
                    if (settingManager.isHidden()) {
                        HLogUtil.logDebug(tag, "hideReadState=true,发送已读回执")
                        sendReadReceipt(message.sessionType.value, message.sessionId, 1)
                    }
                }

                // 发送消息成功
                t.msgSendState = 1
                // Both the returned object and the local message get state 1, and the local
                // message is the one saved and dispatched.
                message.msgSendState = 1
                saveAndDispatchMessage(message)

                // 消息发送结果回调
                MainThread.runOnMainThread {
                    callback?.onSuccess(t)
                }
            }

        })
    }

    override fun onMessage(channel: Int, messageInstant: MessageInstant) {
        HLogUtil.logDebug(tag, "onReceiveMessage messageInstant $messageInstant")
        // Messages without a client id are dropped. So is any message already cached under that
        // id, and such a message is not processed again.
        HermesThread.post {
            val clientMsgId = messageInstant.clientMsgId
            if (clientMsgId.isNullOrEmpty()) {
                HLogUtil.logDebug(tag, "onReceiveMessage clientMsgId isNullOrEmpty")
                return@post
            }

            if (findMessage(messageInstant.clientMsgId) != null) {
                HLogUtil.logDebug(tag, "本地已有该消息，去重处理")
                return@post
            }

            // 构建会话信息
            val sessionType: Int = messageInstant.sessionType
            val sessionId: String? = messageInstant.sessionId
            // Sender info comes from the JSON carried by the message, with a fallback load through
            // SessionInfoManager by session type and id. If both fail, the message is still
            // processed with a null sender.
            var sessionInfo: HMSessionInfo? = buildSessionInfo(messageInstant)
            if (sessionInfo == null) {
                HLogUtil.logDebug(tag, "hmSI解析失败，senderInfo为空，" + messageInstant.toString())
                sessionInfo = SessionInfoManager.requireInstance().loadSessionInfo(sessionType, sessionId ?: "")
                if (sessionInfo == null) {
                    HLogUtil.logDebug(tag, "hmSI解析失败,从服务器同步senderInfo为空，" + messageInstant.toString())
                }
            }

            // 构建消息对象
            val messageEntity = messageInstant.convertToEntity(channel)
            val message = convertEntity(messageEntity, sessionInfo)

            // 拦截器
            val intercept = checkInterceptor(message)
            HLogUtil.logDebug(tag, "MessageManager onReceiveMessage intercept is: $intercept")
            // Code 1 only acknowledges, with nothing saved and no last-time update. Code 2 sets
            // isDelete on the entity and saves and dispatches, while code 3 sets isDelete and only
            // caches. Code 0 saves and dispatches, and any other value removes the id from the
            // cache.
            when {
                intercept == 1 -> {
                    // 忽略的消息只回执，不保存
                    ChannelManager.requireInstance().sendReceiveAck(channel, clientMsgId)
                    return@post
                }
                intercept == 2 -> {
                    HLogUtil.logDebug(tag, "onReceiveMessage is delete sessionId:$sessionId messageId: $clientMsgId")
                    messageEntity.isDelete = 1
                    saveAndDispatchMessage(message)
                }
                intercept == 3 -> {
                    HLogUtil.logDebug(tag, "onReceiveMessage is delete-MESSAGE_DELETE_NO_DISPATCH sessionId:$sessionId messageId: $clientMsgId")
                    messageEntity.isDelete = 1
                    saveToCache(message)
                }
                intercept == 0 -> {
                        saveAndDispatchMessage(message)
                    }
                else -> {
                    HLogUtil.logDebug(tag, "onReceiveMessage real delete message,messageId:$clientMsgId")
                    messageCache.removeMessage(message.messageId)
                }
            }

            // Reached for every code except 1, which returned after its own acknowledgement. The
            // session's last time then moves to this message's time.
            ChannelManager.requireInstance().sendReceiveAck(channel, clientMsgId)
            SessionManager.getInstance().updateLastTime(message.time)
        }
    }

    private fun sendMessageWithAttachment(message: HMMessage, callback: ISendCallback<IMessage>?) {
        // The message is saved and dispatched first, before its state is set to 0. A
        // FileAttachment is uploaded and the uploaded attachment replaces the local one before the
        // channel send. An upload error sets state 2, re-dispatches and reports code -1.
        saveAndDispatchMessage(message)
        message.msgSendState = 0

        val attachment = message.attachment
        if (attachment is FileAttachment) {
            attachmentManager.uploadAttach(attachment, object : IAttachmentProgressListener {
                override fun onSuccess(result: FileAttachment) {
                    message.attachment = result
                    sendMessageToChannel(message, callback)
                }

                override fun onProgress(result: FileAttachment, percent: Double) {
                    MainThread.runOnMainThread { callback?.onProgress(percent) }
                }

                override fun onError(e: Throwable) {
                    HLogUtil.logDebug(tag, "sendMessageWithAttachment上传资源失败： ${e.message}")
                    message.msgSendState = 2
                    saveAndDispatchMessage(message)

                    MainThread.runOnMainThread {
                        callback?.onError(HermesException("-1", e.toString()))
                    }
                }
            })

            // The upload listener continues the send, so the direct channel path below runs only
            // for messages without a file attachment.
            return
        }

        // SendProgressAction is posted to the main thread before the channel send starts.
        MainThread.runOnMainThread(SendProgressAction(callback))
        sendMessageToChannel(message, callback)
    }

    override fun onStateChanged(channel: Int, state: ChannelState) {}

    /**
     * Caches the message, then notifies listeners that follow all sessions or this message's
     * session, but never the session manager itself.
     */
    private fun updateAttachmentOnlyDispatch(message: HMMessage) {
        saveToCache(message)
        MainThread.runOnMainThread {
            messageCallbacks.forEach {
                if ((!it.value.isNullOrEmpty() && it.value != message.sessionId)
                    || it.key == HermesSDK.getSessionManager()) {
                    return@forEach
                }

                it.key.onMessageReceived(message)
            }
        }
    }

    /**
     * Offers the same cached-message update and dispatch choices as updateMessage, keyed by the
     * passed message's own id.
     */
    fun dispatchMessageUpdate(message: IMessage, dispatchType: MessageDispatchType) {
        HermesThread.post {
            messageCache.getMessage(message.messageId)?.let { cachedMessage ->
                cachedMessage.attachment = message.attachment
                cachedMessage.msgAttachState = message.msgAttachState

                when (dispatchType) {
                    MessageDispatchType.MESSAGE -> saveAndDispatchMessage(cachedMessage)
                    MessageDispatchType.MESSAGE_SAVE_ONLY -> saveToCache(cachedMessage)
                    MessageDispatchType.MESSAGE_ATTACHMENT_ONLY -> updateAttachmentOnlyDispatch(cachedMessage)
                    MessageDispatchType.MESSAGE_ATTACHMENT_DISPATCH_INNER -> {
                        saveToCache(cachedMessage)
                        (HermesSDK.getSessionManager() as? IMessageCallback)?.onMessageReceived(cachedMessage)
                    }
                }
            }
        }
    }

    /**
     * 消息删除
     */
    override fun deleteMessage(messageId: String, remote: Boolean) {
        // Only a cached message is deleted, and its cache entry is removed, plus the server copy
        // when remote is true. Listeners then get the removal, with a null session id passed as an
        // empty string.
        HermesThread.post {
            findMessage(messageId)?.let { message ->
                val sessionType = message.message.sessionType
                val sessionId = message.sessionId

                messageCache.removeMessage(messageId)
                if (remote) HttpManager.deleteMessage(sessionType, sessionId, messageId)

                notifyMessageRemove(sessionId?:"", messageId)
            }
        }
    }

    override fun saveMessage(message: IMessage) {
        // Saving is only an update of a cached message, so this call doesn't store a message that
        // isn't cached.
        dispatchMessageUpdate(message, MessageDispatchType.MESSAGE)
    }

    /**
     * 登录用户变化
     */
    override fun onLoginStatusChanged(loginUser: LoginUser?) {
        // A logout, given as a null user, clears the whole cache, while a new user keeps existing
        // entries.
        this.loginUser = loginUser
        if (loginUser == null) messageCache.clearAll()
    }

    override fun resendMessage(iMessage: IMessage, callback: ISendCallback<IMessage>) {
        // Unlike sendMessage, a non-HMMessage is reported to the callback as an error. Send
        // reporting starts here and the message is marked as sending. Sending continues in
        // SendMessageCallback once the login user's own session info is fetched.
        if (loginUser == null) {
            callback.onError(HermesException("-1", "HermesSDK 还没有登陆"))
            HLogUtil.logDebug(tag, "HermesSDK sendMessage loginUser = null")
            return
        }

        if (iMessage !is HMMessage) {
            callback.onError(HermesException("-1", "iMessage不是HMMessage"))
            HLogUtil.logDebug(tag, "HermesSDK sendMessage, message !is HMMessage")
            return
        }

        val sendCallback = ReportSendMessageCallback(callback)
        sendCallback.reportSendStart(iMessage)

        val localEntity = (iMessage as HMMessage).message
        val sessionId = iMessage.sessionId
        iMessage.msgSendState = 0

        // 先获取登录用户自己的会话信息，再发送消息
        LoginUserSessionInfoManager.getInstance().getSessionInfo(
            SendMessageCallback(
                this,
                iMessage,
                sessionId,
                localEntity,
                sendCallback
            )
        )
    }

    override fun updateSessionReadState(sessionId: String?, sessionType: Int, res: Boolean) {
        // NotifySendCustomMessageResultAction is queued on the Hermes thread only for a non-null
        // session with a true result while SettingManager.isHidden is true.
        if (sessionId != null && res) {
            val settingManager = SettingManager.getInstance()
            if (settingManager.isHidden()) {
                CommUtil.runOnHermesThread(
                    NotifySendCustomMessageResultAction(
                        sessionId,
                        res,
                        sessionType
                    )
                )
            }
        }
    }

    override fun onMessageRevoked(beRevokeMessageId: String, revokeMessage: IMessage) {
        // Acts only if the revoked message is cached. Its cached copy is deleted locally and
        // listeners are told. An HMMessage revoke notice then takes the original's time and type
        // 100, has its content re-applied, and is cached and dispatched in its place.
        HermesThread.post {
            messageCache.getMessage(beRevokeMessageId)?.let { beRevokeMessage ->
                // 在撤回的消息的 cache 中删除
                deleteMessage(beRevokeMessage.messageId, false)

                // 撤回消息保存
                (revokeMessage as? HMMessage)?.let { message ->
                    message.message.sendTime = beRevokeMessage.time
                    message.message.type = 100
                    applyContent(message, message.content?:"")
                    cacheMessage(message)
                }
            }
        }
    }

    override fun removeMessageCallbacks(vararg listeners: IMessageCallback) {
        // Removing a listener that was never added changes nothing.
        listeners.forEach { messageCallbacks.remove(it) }
    }
}
