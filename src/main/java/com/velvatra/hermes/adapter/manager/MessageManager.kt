/*
 * Coordinates chat messages between the channel layer, the local message store reached through
 * HIMessageControl, the session manager and per-session change listeners. Incoming messages pass
 * through handleReceivedMessage, which updates session state, may persist the message and then
 * notifies listeners. Outgoing messages are persisted first through saveMessage and
 * insertMessageToDb and only then handed to ChannelManager. History loading reads the store,
 * reconciles it through MessageManagerHelper and falls back to a network sync. Status,
 * read-receipt, loading and attachment work runs in CoroutinePool coroutines, so those effects
 * land after the calling method has returned. Each function declared directly in the class first
 * calls PatchDispatcher.dispatch and returns early when the result is supported, then pairs
 * AppMethodBeat.i and AppMethodBeat.o around the rest of its body.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.channel.ChannelManager
import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.adapter.interfaces.IMessageManager
import com.velvatra.hermes.adapter.interfaces.listener.ILoadMsgListener
import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener
import com.velvatra.hermes.adapter.message.MsgReceiverInterceptCode
import com.velvatra.hermes.adapter.toHMMessage
import com.velvatra.hermes.adapter.utils.removeMessageById
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.ichannel.SessionStateSyncFail
import com.velvatra.hermes.channel.ichannel.SessionStateSyncing
import com.velvatra.hermes.channel.auth.AuthManager
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.repository.model.HmSessionInfoExt
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.consts.HermesError
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.interfaces.HIMessageControl
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.net.entity.ReadReceiptRequest
import com.velvatra.hermes.sdk.services.interfaces.HIMsgChangeListener
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.sdk.RequestCallback
import kotlinx.coroutines.launch

/**
 * Implements IMessageManager for one ConnectionAdapter, which supplies the session manager, the
 * session center and the helper used for syncing.
 */
internal class MessageManager(internal val connectionAdapter: ConnectionAdapter) : IMessageManager {

    /**
     * Log tag for every HLogUtil call and reported event in this class.
     */
    internal val tag = "HERMES_sdk_MessageManager"

    /**
     * Built on first access, which may happen inside a CoroutinePool coroutine; Kotlin's default
     * lazy is synchronized, so concurrent first accesses still yield one instance.
     */
    internal val messageControl: HIMessageControl by lazy {
        MessageControlInitializer()
    }

    /**
     * The as cast runs on first access and throws ClassCastException if the adapter's
     * sessionManager is not a SessionManager.
     */
    internal val sessionManager by lazy {
        AppMethodBeat.i(32434)
        val manager = connectionAdapter.sessionManager as SessionManager
        AppMethodBeat.o(32434)
        manager
    }

    /**
     * Listeners keyed by session id; every notify method and the status and read-receipt
     * coroutines iterate one session's list while synchronized on this map, so code that adds or
     * removes listeners must lock the same map.
     */
    internal val listenerMap: HashMap<String, MutableList<HIMsgChangeListener>> = HashMap<String, MutableList<HIMsgChangeListener>>()

    /**
     * Used only by history loading: syncMsgWithBookmark for local pages and syncMessage for
     * network pages.
     */
    private val messageManagerHelper by lazy {
        MessageManagerHelper(connectionAdapter)
    }

    /**
     * Runs on the caller's thread in a fixed order: session manager, session version check,
     * optional persistence, MessageCenter, then listeners; msgSetting!! throws
     * NullPointerException when the message has no setting.
     */
    fun handleReceivedMessage(channelType: ChannelType, message: HMMessage, intercept: Int) {
        if(PatchDispatcher.dispatch(arrayOf(channelType, message, intercept),this, false, 9086, 3).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32815)
        //通知会话管理收到消息
        sessionManager.onReceiveMsg(channelType, message, intercept)
        //更新下会话的信息
        updateChannelSession(channelType, message.sessionId, message.hmSessionInfo, message.sessionType.value)
        //消息是否需要插入数据库
        if (message.message.msgSetting!!.persistEnable && MsgReceiverInterceptCode.canQuickHandle(intercept, 8)) {
            // With flag 64 as well, the entity is written with isDelete set to 1 rather than
            // skipped.
            if (MsgReceiverInterceptCode.canQuickHandle(intercept, 64)) {
                message.message.isDelete = 1
            }
            insertMessageToDb(message)
        }
        // Runs whether or not the message was persisted, because the insertion result is not
        // checked.
        MessageCenter.notifyMercuryChannel(message.uuid, channelType)
        // Listeners hear about the message only when flag 32 passes, independent of the
        // persistence decision.
        if (MsgReceiverInterceptCode.canQuickHandle(intercept, 32)) {
            notifyMessageReceived(message)
        }
        AppMethodBeat.o(32815)
    }

    /**
     *更新消息的发送状态，并通知监听者和会话
     */
    internal  fun updateMsgSendStatus(sessionId: String, msgId: String, sendStatus: Int, updateTime: Long?) {
        if(PatchDispatcher.dispatch(arrayOf(sessionId, msgId, sendStatus, updateTime),this, false, 9086, 4).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32820)
        HLogUtil.logDebug(tag, "onUpdateMsgSendStatus msgId:$msgId, sendStatus:$sendStatus")
        // An empty session id or message id is logged and dropped before any store or listener is
        // touched.
        if (sessionId.isEmpty() || msgId.isEmpty()) {
            HLogUtil.logError(tag, "onMsgSendStatusChange onMsgSendStatusChange err msgId:$msgId, sessionId:$sessionId")
            AppMethodBeat.o(32820)
            return
        }
        // The coroutine writes the sync flag and status, optionally clears, notifies listeners,
        // and last re-reads the row so the session summary reflects the values just written.
        CoroutinePool.createScope().launch {
            // sendStatus 1 maps to 2; any other value, such as 0 or 2, maps to 3.
            val syncFlag = if (sendStatus == 1) {
                2 //消息发送成功
            } else {
                3 //消息发送失败
            }
            messageControl.updateSyncFlag(sessionId, msgId, syncFlag)
            messageControl.updateStatus(sessionId, msgId, sendStatus)
            // A null updateTime or one of 0 or below skips clearBySender; listeners then receive
            // updateTime ?: 0L, so null is reported as 0.
            updateTime?.let {
                if (updateTime > 0) {
                    messageControl.clearBySender(sessionId, msgId, updateTime)
                }
            }
            synchronized(listenerMap) {
                listenerMap[sessionId]?.let {
                    it.forEach {
                        it.onMessageRemoved(msgId, sendStatus, updateTime ?: 0L)
                    }
                }
            }
            // If the row cannot be found, the session summary is left as it was.
            messageControl.findByChannelAndMsgId(sessionId, msgId)?.let {
                sessionManager.updateSessionMessageInfo(sessionId, it)
            }
        }
        AppMethodBeat.o(32820)
    }

    /**
     * 处理已读回执，标记会话内的消息为已读
     */
    internal  fun handleMsgReadReceipt(sessionId: String, readTime: Long) {
        if(PatchDispatcher.dispatch(arrayOf(sessionId, readTime),this, false, 9086, 6).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32827)
        CoroutinePool.createScope().launch {
            // Marks messages read for the current account up to readTime.
            messageControl.markRead(sessionId, UserManager.getAccountId(), readTime);
            // Only the newest message can change the session summary: with readTime 1000, a latest
            // message sent at 900 with msgSendState 1 gets readState 1 and is pushed to the
            // session manager; one sent at 1100 is left alone. The readState change is made only
            // on the entity handed to notifySessionLastMessage.
            messageControl.findLatest(sessionId)?.let {
                if(it.sendTime <= readTime && it.msgSendState==1){
                    it.readState = 1
                    sessionManager.notifySessionLastMessage(it)
                }
            }
            // Listeners of the session receive onMessageDeleted with readTime, whatever the
            // outcome of the steps above.
            synchronized(listenerMap) {
                listenerMap[sessionId]?.let {
                    for (listener in it)
                    {
                        listener.onMessageDeleted(readTime)
                    }
                }
            }
        }
        AppMethodBeat.o(32827)
    }

    /**
     * 标记会话红点状态
     * @param sessionId
     * @param time
     */
    fun clearSessionUnread(sessionId: String, time: Long) {
        if(PatchDispatcher.dispatch(arrayOf(sessionId, time),this, false, 9086, 7).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32829)
        sessionManager.clearSessionRedDotLocal(sessionId)
        AppMethodBeat.o(32829)
    }

    /**
     * 消息入库后发送到通道层
     *
     * @param message
     */
    override fun sendMessage(message: IMessage, flags: Int, callback: RequestCallback<Void>?) {
        if(PatchDispatcher.dispatch(arrayOf(message, flags, callback),this, false, 9086, 9).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32835)
        PerfMonitor.reportStart(message.dbMsgId, PerfMonitor.startSendScene)
        if(saveMessage(message,message.time)){
            ChannelManager.sendMessage(message, flags, callback)
        } else {
            callback?.onFailed(HermesError.InsertDBError.errorCode)
        }
        AppMethodBeat.o(32835)
    }
    /**
     * Returns true only when insertMessageToDb returns non-null, which requires a non-empty uuid;
     * that is why message.uuid!! cannot throw in the lookup below.
     */
    override fun saveMessage(message: IMessage,time:Long?):Boolean{
        val result = PatchDispatcher.dispatch(arrayOf(message, time), this, false, 9086, 10)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(32839)
        //消息入库
        insertMessageToDb(message,time)?.let {
            // An HMMessage supplies its wrapped entity; any other IMessage is read back from the
            // database as the stored entity.
            val stored = (message as? HMMessage)?.message ?: messageControl.findByMsgId(message.uuid!!)
            // A failed lookup skips the session update but still returns true.
            stored?.let { entity -> sessionManager.updateMessageInfoToLocal(entity) }
            AppMethodBeat.o(32839)
            return true
        }
        AppMethodBeat.o(32839)
        return false
    }
    /**
     * 删除一条消息后重新发送
     * @param message 需要重新发送的消息实体
     * @param flags 传递给通道层的扩展信息
     */
    override fun deleteMessage(message: IMessage, flags: Int) {
        if(PatchDispatcher.dispatch(arrayOf(message, flags),this, false, 9086, 11).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32842)
        deleteMessageIds(
            message.sessionId,
            message.sessionType.value,
            arrayOf(message.uuid),
            object : IMsgDeleteListener {
                // The resend runs whether the delete succeeded or failed, and with a null
                // callback, so its outcome is not reported back.
                override fun onMsgDeleteCallback(success: Boolean, vararg msgIds: String, msg: String?) {
                    if(PatchDispatcher.dispatch(arrayOf(success, msgIds, msg),this, false, 9074, 0).isSupported)  {
                        return  
                    } 
                    AppMethodBeat.i(32350)
                    sendMessage(message, flags, null)
                    AppMethodBeat.o(32350)
                }

            }
        )
        AppMethodBeat.o(32842)
    }

    /**
     * 通过会话ID和消息ID数组，批量删除user-sessionType下的消息
     */
    override fun deleteMessageIds(
        sessionId: String,
        type: Int,
        msgIds: Array<String>,
        deleteListener: IMsgDeleteListener
    ) {
        if(PatchDispatcher.dispatch(arrayOf(sessionId, type, msgIds, deleteListener),this, false, 9086, 15).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32849)
        // The session message center deletes first; only on success are local rows removed and
        // listeners told. deleteListener is always called with the outcome, with sessionId passed
        // as msg.
        connectionAdapter.sessionCenter.sessionMsgCenter.deleteBatchMessages(sessionId, msgIds.toList(), type, object : ResultCallback<Boolean> {
            override fun onResult(success: Boolean) {
                if (success) {
                    removeMessagesOrSession(sessionId, *msgIds)
                    notifyMessageIdsDeleted(sessionId, *msgIds)
                }
                deleteListener.onMsgDeleteCallback(success, *msgIds, msg = sessionId)
            }
        })
        AppMethodBeat.o(32849)
    }

    /**
     * 删除会话消息
     */
    internal fun removeMessagesOrSession(sessionId: String, vararg msgIds: String) {
        if(PatchDispatcher.dispatch(arrayOf(sessionId, msgIds),this, false, 9086, 17).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32853)
        if (msgIds.isNotEmpty()) {
            // The latest message is read before deleting, so the code can tell whether the
            // session's newest message is among those removed.
            val entity = messageControl.findLatest(sessionId);
            messageControl.deleteByChannelAndIds(sessionId, *msgIds)
            entity?.let {
                // Example: in a session holding A and B with B newest, deleting B makes A the
                // summary; deleting both leaves no rows, so the old B is used with its content
                // blanked.
                if (msgIds.contains(entity.clientMsgId)) {
                    val msgEntity = messageControl.findLatest(sessionId)
                    if (msgEntity!=null){
                        sessionManager.updateSessionMessageInfo(sessionId, msgEntity)
                    }else{
                        it.content = ""
                        sessionManager.updateSessionMessageInfo(sessionId, it)
                    }
                }
            }

        } else {
            // Deletes by the session id itself, the same call deleteSessions makes, then sets the
            // session's message info to null.
            messageControl.deleteByIds(mutableListOf(sessionId))
            sessionManager.updateSessionMessageInfo(sessionId, null)
        }
        AppMethodBeat.o(32853)
    }

    /**
     * 删除会话
     */
    internal fun deleteSessions(vararg sessionIds: String) {
        if(PatchDispatcher.dispatch(arrayOf(sessionIds),this, false, 9086, 18).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32854)
        messageControl.deleteByIds(sessionIds.asList())
        notifySessionsCleared(*sessionIds)
        AppMethodBeat.o(32854)
    }

    /**
     * 加载历史消息
     *
     * @param sessionId   会话id
     * @param imSessionType    会话类型
     * @param time   截止时间，0 表示第一页
     * @param msgId   截止消息id
     * @param count 获取条数
     * @param loadMsgListener  回调
     */
    override fun loadMessage(sessionId: String, imSessionType: Int, time: Long, msgId: String?, count: Int, loadMsgListener: ILoadMsgListener) {
        if(PatchDispatcher.dispatch(arrayOf(sessionId, imSessionType, time, msgId, count, loadMsgListener),this, false, 9086, 20).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32858)
        CoroutinePool.createScope().launch {
            // A time of 0 selects the newest page; any other value pages backward from that time.
            val firstpage = 0L == time
            //根据创建时间查找消息
            var msgList = if (firstpage) {
                messageControl.queryLatestByChannel(sessionId, count)
            } else {
                messageControl.queryByChannelSince(sessionId, time, count)
            }
            if (!msgList.isNullOrEmpty()) {
                // A single row flagged isFirstMsg is returned at once without a bookmark sync.
                if (msgList.size == 1 && msgList.last().isFirstMsg) {
                    loadMsgListener.onLoadMsgCallback(true, msgList.removeMessageById(msgId).toHMMessage())
                    return@launch
                }
                // If the sync returns rows, they are stored and loadMessage runs again with the
                // same arguments, so the answer comes from that re-query; an empty result or a
                // failed sync returns the local list, still reported as success.
                messageManagerHelper.syncMsgWithBookmark(sessionId, imSessionType, msgList, object : MsgSyncListener {
                    override fun onSyncPage(success: Boolean, list: List<HMessageEntity>?, moreBefore: Boolean) {
                        if (success) {
                            if (!list.isNullOrEmpty()) {
                                messageControl.updateAll(list)
                                loadMessage(sessionId, imSessionType, time, msgId, count, loadMsgListener)
                            } else {
                                loadMsgListener.onLoadMsgCallback(true, msgList.removeMessageById(msgId).toHMMessage())
                            }
                        } else {
                            loadMsgListener.onLoadMsgCallback(true, msgList.removeMessageById(msgId).toHMMessage())
                        }
                    }
                })
            } else {
                // An empty first page answers null right away, then checks the sync state: a
                // failed sync starts an offline sync, which cannot change the answer already
                // given.
                if (firstpage) {
                    loadMsgListener.onLoadMsgCallback(true, null)
                    val state = connectionAdapter.sessionCenter.sessionSyncCenter.getSyncState()
                    if (state is SessionStateSyncFail) {
                        connectionAdapter.sessionCenter.sessionSyncCenter.syncOffline("loadMessage")
                    } else if (state is SessionStateSyncing) {
                        HLogUtil.logError(tag, "msg 同步中，请稍后再试")
                    } else {
                        HLogUtil.logDebug(tag, "msg state = $state")
                    }
                } else {
                    // When the anchor message is flagged as the conversation's first, there is
                    // nothing older and null is returned; otherwise the network is asked with
                    // startTime 0 and time as the upper bound.
                    msgId?.let {
                        val firstMsg = messageControl.findByMsgId(msgId)
                        if (firstMsg != null && firstMsg.isFirstMsg) {
                            loadMsgListener.onLoadMsgCallback(true, null)
                            return@launch
                        }
                    }
                    loadMessageFromNet(sessionId, imSessionType, msgId, 0, time, count, loadMsgListener)
                }
            }
        }
        AppMethodBeat.o(32858)

    }

    /**
     * 告诉通道层发送已读
     * @param  sessionId, imSessionType
     */
    override fun sendReadReceipt(sessionId: String, imSessionType: Int) {
        if(PatchDispatcher.dispatch(arrayOf(sessionId, imSessionType),this, false, 9086, 22).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32862)
        val msg = ReadReceiptRequest(imSessionType, sessionId, 1, AuthManager.getAppId().toInt())
        ChannelManager.dispatchMessage(msg)
        AppMethodBeat.o(32862)
    }

    /**
     * 修改正在发送中的消息状态
     */
    internal fun resetAllMsgSendStatus() {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(),this, false, 9086, 24).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32867)
        CoroutinePool.createScope().launch {
            messageControl.countByTypeAndStatus(0, 2);
        }
        AppMethodBeat.o(32867)
    }

    /**
     * 从网络加载历史消息
     */
    private fun loadMessageFromNet(sessionId: String, imSessionType: Int, msgId: String?, startTime: Long, time: Long, count: Int, listener: ILoadMsgListener) {
        if(PatchDispatcher.dispatch(arrayOf(sessionId, imSessionType, msgId, startTime, time, count, listener),this, false, 9086, 25).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32869)
        messageManagerHelper.syncMessage(sessionId, imSessionType, startTime, time, count, object : MsgSyncListener {
            override fun onSyncPage(success: Boolean, list: List<HMessageEntity>?, end: Boolean) {
                if (success) {
                    CoroutinePool.createScope().launch {
                        // Every fetched row is stored, but only rows of this session sent at or
                        // before time are returned: with time 5000, rows at 4000 and 5000 are
                        // returned and a row at 6000 is only stored.
                        if (list.isNullOrEmpty()) {
                            listener.onLoadMsgCallback(true, null)
                        } else {
                            messageControl.updateAll(list)
                            val msgList = list.filter { it.sessionId == sessionId && it.sendTime <= time }
                            listener.onLoadMsgCallback(true, msgList.removeMessageById(msgId).toHMMessage())
                        }
                    }
                } else {
                    // A failed network sync is the only loading path that reports false to the
                    // listener.
                    listener.onLoadMsgCallback(false, null)
                }
            }

        })
        AppMethodBeat.o(32869)
    }

    /**
     * 更新会话列表
     */
    private fun updateChannelSession(channelType: ChannelType, sessionId: String, ext: HmSessionInfoExt?, sessionType: Int) {
        if(PatchDispatcher.dispatch(arrayOf(channelType, sessionId, ext, sessionType),this, false, 9086, 26).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32875)
        connectionAdapter.sessionCenter.sessionInfoCenter.checkMessageSessionVersion(channelType, sessionId, ext, sessionType)
        AppMethodBeat.o(32875)
    }

    /**
     * 消息入库
     */
    private fun insertMessageToDb(message: IMessage,time:Long? = 0L): IMessage? {
        val result = PatchDispatcher.dispatch(arrayOf(message, time), this, false, 9086, 27)
        if (result.isSupported) {
            return result.result as IMessage?
        }
        AppMethodBeat.i(32878)
        if(message.uuid.isNullOrEmpty()){
            HLogUtil.reportSorakaEvent(tag, "insert_msg_error", "消息uuid为空", "insertDB clientMsgId:${message.uuid} create error")
            AppMethodBeat.o(32878)
            return null;
        }
        // A null, zero or negative time falls back to message.time: 0 or -5 gives message.time,
        // while 1700 gives 1700.
        val newTime =  if(time==null||time<=0){
            message.time
        }else{
            time
        }
        // An HMMessage has its wrapped entity's sendTime changed and stored as is; any other
        // IMessage is copied into a new entity with msgSendState 0, and that case is reported.
        val entity =  if(message is HMMessage){
            message.message.sendTime =  newTime
            message.message
        }else{
            HLogUtil.reportSorakaEvent(tag, "insert_msg_error", "非db模型的消息","insertDB clientMsgId:${message.uuid} $message")
            HMessageEntity(message.uuid).apply {
                this.sessionId = message.sessionId
                fromAccId = message.fromAccount
                type = message.msgType.value
                ext = JsonUtil.toJson2(message.remoteExtension)
                content = message.content
                sendTime = newTime
                msgSendState = 0

            }
        }
        // The insert's result is not checked, so reaching this point always returns the message.
        messageControl.insert(entity)
        HLogUtil.logDebug(tag, "insertDB clientMsgId:${message.uuid} currentAccId=${UserManager.getAccountId()}")
        AppMethodBeat.o(32878)
        return message
    }

    /**
     * Reads the store synchronously on the caller's thread.
     */
    fun getLatestMessage(sessionId: String): HMessageEntity? {
        val result = PatchDispatcher.dispatch(arrayOf(sessionId), this, false, 9086, 28)
        if (result.isSupported) {
            return result.result as HMessageEntity?
        }
        AppMethodBeat.i(32884)
        var find = messageControl.findLatest(sessionId)
        AppMethodBeat.o(32884)
        return find;
    }

    /**
     * 更新消息扩展字段
     *
     * @param sessionId
     * @param msgId
     * @param content
     */
    override fun updateMsgAttachment(sessionId: String, msgId: String, content: String?) {
        if(PatchDispatcher.dispatch(arrayOf(sessionId, msgId, content),this, false, 9086, 32).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32897)
        CoroutinePool.createScope().launch {
            messageControl.countByChannelAndSender(sessionId, msgId, content)
            // Checks whether any session has listeners, not just this one, before re-reading the
            // message by id.
            if (listenerMap.size > 0) {
                messageControl.findByMsgId(msgId)?.let {
                    notifyMessagesUpdated(sessionId, listOf(it))
                }
            }
            //更新会话的最后一条消息
            messageControl.findLatest(sessionId)?.let {
                // The session summary is refreshed only when the updated message is the session's
                // newest.
                if (it.clientMsgId == msgId) {
                    sessionManager.updateMessageInfo(it)
                }
            }
        }
        AppMethodBeat.o(32897)
    }

    /**
     * Calls onDataReset on each listener of each given session; sessions with no listeners are
     * skipped.
     */
    private fun notifySessionsCleared(vararg sessionIds: String) {
        if(PatchDispatcher.dispatch(arrayOf(sessionIds),this, false, 9086, 37).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32907)
        synchronized(listenerMap) {
            for (sessionId in sessionIds) {
                listenerMap[sessionId]?.let {
                    it.forEach { l ->
                        l.onDataReset()
                    }
                }
            }
        }
        AppMethodBeat.o(32907)
    }

    /**
     * Passes the removed message ids to every listener of the session through onSessionsRemoved.
     */
    internal fun notifyMessageIdsDeleted(sessionId: String, vararg msgIds: String) {
        if(PatchDispatcher.dispatch(arrayOf(sessionId, msgIds),this, false, 9086, 38).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32909)
        synchronized(listenerMap) {
            listenerMap[sessionId]?.let {
                it.forEach { l ->
                    l.onSessionsRemoved(*msgIds)
                }
            }
        }
        AppMethodBeat.o(32909)
    }

    /**
     * Listeners are looked up by the message's own session id.
     */
    fun notifyMessageReceived(message: IMessage) {
        if(PatchDispatcher.dispatch(arrayOf(message),this, false, 9086, 39).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32912)
        synchronized(listenerMap) {
            listenerMap[message.sessionId]?.let {
                it.forEach { l ->
                    l.onMessageChanged(message)
                }
            }
        }
        AppMethodBeat.o(32912)
    }

    /**
     * list!! throws NullPointerException only when the list is null and the session has at least
     * one listener; the conversion runs once per listener.
     */
    internal fun notifyMessagesChanged(sessionId: String, list: List<HMessageEntity>?) {
        if(PatchDispatcher.dispatch(arrayOf(sessionId, list),this, false, 9086, 40).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32916)
        synchronized(listenerMap) {
            listenerMap[sessionId]?.let {
                it.forEach { l ->
                    l.onMessagesAdded(list!!.toHMMessage())
                }
            }
        }
        AppMethodBeat.o(32916)
    }

    /**
     * The list is converted to HMMessage once per listener, so each listener gets its own list.
     */
    internal fun notifyMessagesUpdated(sessionId: String, list: List<HMessageEntity>) {
        if(PatchDispatcher.dispatch(arrayOf(sessionId, list),this, false, 9086, 41).isSupported)  {
            return  
        } 
        AppMethodBeat.i(32920)
        synchronized(listenerMap) {
            listenerMap[sessionId]?.let {
                it.forEach { l ->
                    l.onMessagesUpdated(list.toHMMessage())
                }
            }
        }
        AppMethodBeat.o(32920)
    }
}
