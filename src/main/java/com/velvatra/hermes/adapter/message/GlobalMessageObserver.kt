/*
 * Gates incoming chat messages behind session synchronisation and routes them to the message
 * manager and registered receivers. Messages arriving before sync has ended are buffered; once
 * sync reports success or failure, the buffer is drained and later messages go straight to
 * processing. Processing runs in coroutines and follows the same path each time: skip messages
 * already stored, convert to an entity, attach parsed session info, run interception and rollback
 * detection, and hand off to the manager and receivers. The state shared across methods is the
 * buffer and the sync flag. registerSessionObserver must run before any sync result can open the
 * gate.
 */
package com.velvatra.hermes.adapter.message

import android.text.TextUtils
import com.velvatra.hermes.adapter.convertHMessageEntity
import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.channel.ichannel.ChannelNim
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.ichannel.SessionStateSyncFail
import com.velvatra.hermes.channel.ichannel.SessionStateSyncSuccess
import com.velvatra.hermes.channel.ichannel.SessionSyncState
import com.velvatra.hermes.channel.message.IGlobalMsgObserver
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.nim.NimInit
import com.velvatra.hermes.channel.repository.model.MessageInstantWrapper
import com.velvatra.hermes.channel.sync.ISessionStateObserver
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.hm.HMMessageManager
import com.velvatra.imservice.model.IRollBackFilter
import com.velvatra.imservice.model.IRollBackListener
import com.velvatra.imservice.model.RollBackMsg
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

object GlobalMessageObserver : IGlobalMsgObserver, ISessionStateObserver {

    /**
     * Holds messages received before sync finished, in arrival order. It is also the lock that
     * makes buffering and draining atomic with respect to syncCompleted.
     */
    private val msgList by lazy {
        CopyOnWriteArrayList<MessageInstantWrapper>()
    }
    /**
     * Copy-on-write iteration works on a snapshot, so receivers added or removed during a dispatch
     * loop do not disturb that loop.
     */
    private val msgReceivers = CopyOnWriteArrayList<IMsgReceiver>()
    private var msgReceiverIntercept: MsgReceiverIntercept? = null
    private var rollBackFilter: IRollBackFilter? = null
    private val rollBackListeners by lazy {
        arrayListOf<IRollBackListener>()
    }
    /**
     * Gate flag. It is set to true only by onStateChange and reset to false by
     * unregisterSessionObserver.
     */
    @Volatile
    private var syncCompleted: AtomicBoolean = AtomicBoolean(false)

    /**
     * Entry point for live messages. Messages without a client id are dropped here because later
     * steps dereference that id with !!.
     */
    override fun dispatchMessage(messageInstantWrapper: MessageInstantWrapper) {
        val messageInstant = messageInstantWrapper.messageInstant
        val sessionId = messageInstantWrapper.sessionId
        if (messageInstant.clientMsgId.isNullOrEmpty()) {
            HLogUtil.logError(
                "GlobalMessageObserver",
                "GlobalMessageObserver msgId 为空 sessionId=$sessionId msgId=${messageInstant.clientMsgId}"
            )
            return
        }
        // Checking the flag and adding to the buffer under the same lock that onStateChange holds
        // while draining means a message either lands in the buffer before the drain or sees the
        // flag as true, so none is stranded in between.
        synchronized(msgList) {
            if (syncCompleted.get()) {
                onReceiveNewMessageAfterSync(messageInstantWrapper)
            } else {
                msgList.add(messageInstantWrapper)
            }
        }
    }

    /**
     * Work is launched on CoroutinePool.singleScope, so this call returns immediately and each
     * message is handled in its own coroutine.
     */
    private fun onReceiveNewMessageAfterSync(messageInstantWrapper: MessageInstantWrapper) {
        CoroutinePool.singleScope.launch {
            PerfMonitor.reportStep(
                messageInstantWrapper.messageInstant.clientMsgId,
                PerfMonitor.handleMessageScene
            )
            val messageInstant = messageInstantWrapper.messageInstant
            val sessionId = messageInstantWrapper.sessionId
            val channelType = messageInstantWrapper.channelType
            // Duplicate guard: a message whose session and client id are already stored is
            // ignored, so redelivered messages are not handled twice.
            if (HDBHelper.messageControl.findByChannelAndSender(
                    sessionId,
                    messageInstant.clientMsgId!!
                ) != null
            ) {
                HLogUtil.logDebug(
                    "GlobalMessageObserver",
                    "new 消息已存在 sessionId=$sessionId,msgId=${messageInstant.clientMsgId}"
                )
                return@launch
            }
            val messageEntity =
                messageInstant.convertHMessageEntity(sessionId, messageInstantWrapper.sessionType)
            val hMessage = HMMessage(messageEntity)
            // The parser is told whether the channel is ChannelNim. A non-null result is stored as
            // JSON in hmSI; a missing parser or a null result leaves hmSI unchanged.
            NimInit.getSessionInfoParse()?.parse(channelType == ChannelNim, hMessage)?.let {
                messageEntity.hmSI = JsonUtil.toJson2(it)
            }
            val interceptState = interceptMessage(hMessage, channelType)
            // State 2 means the message was intercepted or identified as a rollback. The channel
            // is notified of the id, and neither the manager nor the receivers see the message.
            if (interceptState == 2) {
                MessageCenter.notifyMercuryChannel(messageInstant.clientMsgId, channelType)
                return@launch
            }

            // The manager receives the raw intercept state, while receivers are notified only when
            // canQuickHandle accepts that state with 32.
            OperationHelper.connectionAdapter?.messageManager?.handleReceivedMessage(
                channelType,
                hMessage,
                interceptState
            )
            PerfMonitor.reportEnd(
                messageInstantWrapper.messageInstant.clientMsgId,
                PerfMonitor.notifyMessageScene
            )
            if (MsgReceiverInterceptCode.canQuickHandle(interceptState, 32)) {
                for (msgReceiver in msgReceivers) {
                    msgReceiver.onReceive(hMessage, channelType)
                }
            }
        }
    }

    /**
     * Sync-path counterpart of the live path. It returns null for already stored or intercepted
     * messages, and otherwise returns the wrapped entity, possibly flagged as deleted. It does not
     * notify anyone; notifyReceiveMsgs does that.
     */
    fun convertSyncMessage(
        sessionId: String,
        channelType: ChannelType,
        messageDB: HMessageEntity
    ): HMMessage? {
        if (HDBHelper.messageControl.findByChannelAndSender(
                sessionId,
                messageDB.clientMsgId
            ) != null
        ) {
            HLogUtil.logDebug(
                "GlobalMessageObserver",
                "sync 消息已存在 sessionId=$sessionId,msgId=${messageDB.clientMsgId}"
            )
            return null
        }
        val messageEntity = HMMessage(messageDB)
        // Session info is parsed only when the stored channelType is 0 and no hmSI was saved yet,
        // so entities that already carry it are not reparsed.
        if (messageDB.channelType == 0 && TextUtils.isEmpty(messageDB.hmSI)) {
            NimInit.getSessionInfoParse()?.parse(
                channelType == ChannelNim,
                messageEntity
            )?.let {
                messageEntity.message.hmSI = JsonUtil.toJson2(it)
            }
        }
        val receiverInterceptState = interceptMessage(messageEntity, channelType)
        if (receiverInterceptState == 2) {
            return null
        }
        // msgSetting!! throws if the entity has no settings. The entity is marked isDelete = 1
        // only when persistence is enabled and both flag checks 8 and 64 pass.
        if (messageEntity.message.msgSetting!!.persistEnable
            && MsgReceiverInterceptCode.canQuickHandle(receiverInterceptState, 8)
            && MsgReceiverInterceptCode.canQuickHandle(receiverInterceptState, 64)
        ) {
            messageEntity.message.isDelete = 1
        }
        if (!MsgReceiverInterceptCode.canQuickHandle(receiverInterceptState, 32)) {
            return messageEntity
        }
        return messageEntity
    }

    /**
     * Each message is wrapped in its own try/catch, so an exception from the manager or one
     * receiver is logged and the rest of the batch still goes out. No intercept-state check is
     * applied here.
     */
    fun notifyReceiveMsgs(messages: List<HMMessage>) {
        for (message in messages) {
            try {
                // Any stored channel value other than ChannelSocket's type is treated as
                // ChannelNim.
                val channelType =
                    if (message.message.channelType == ChannelSocket.getType()) ChannelSocket else ChannelNim
                OperationHelper.connectionAdapter?.messageManager
                    ?.notifyMessageReceived(message)
                for (msgReceiver in msgReceivers) {
                    msgReceiver.onReceive(message, channelType)
                }
            } catch (e: Exception) {
                HLogUtil.logError(
                    "GlobalMessageObserver",
                    "notifyReceiveMsg error=${e.message}"
                )
            }
        }
    }

    fun addMsgReceiver(msgReceiver: IMsgReceiver) {
        msgReceivers.add(msgReceiver)
    }

    fun removeMsgReceiver(msgReceiver: IMsgReceiver) {
        msgReceivers.remove(msgReceiver)
    }

    override fun dispatchStatusChange(
        channelType: ChannelType,
        sessionId: String,
        msgId: String,
        isReceiver: Boolean,
        sendTime: Long?
    ) {
        // The manager receives status 1 when the update comes from the receiving side and 2
        // otherwise.
        OperationHelper.connectionAdapter?.messageManager?.updateMsgSendStatus(
            sessionId,
            msgId,
            if (isReceiver) 1 else 2,
            sendTime
        )
    }

    override fun onSessionEvent(sessionId: String, msgId: String, event: String?) {
        OperationHelper.connectionAdapter?.messageManager?.updateMsgAttachment(
            sessionId = sessionId,
            msgId = msgId,
            content = event
        )
    }

    override fun dispatchReadReceipt(
        channelType: ChannelType,
        sessionId: String,
        receiptType: Int,
        timestamp: Long
    ) {
        // Receipt type 0 is a read receipt, which updates the manager and notifies
        // HMMessageManager. Any other type clears the session's unread state up to the timestamp.
        if (receiptType == 0) {
            OperationHelper.connectionAdapter?.messageManager?.handleMsgReadReceipt(
                sessionId,
                timestamp
            )
            HMMessageManager.notifyReceipt(sessionId, timestamp)
        } else {
            OperationHelper.connectionAdapter?.messageManager?.clearSessionUnread(
                sessionId,
                timestamp
            )
        }
    }

    /**
     * Rollback detection runs only when the interceptor did not already return 2. A detected
     * rollback returns 2 whatever the interceptor said; for example, the default 60 becomes 2.
     */
    fun interceptMessage(message: HMMessage, channelType: ChannelType): Int {
        val interceptCode = intercept(message, channelType)
        if (interceptCode == 2) {
            return interceptCode
        }
        val rollBackMsg = rollBackFilter?.checkIsRollBackMsg(message)
        if (rollBackMsg != null) {
            handleRollBack(message, rollBackMsg, channelType)
            return 2
        }
        return interceptCode
    }

    fun intercept(message: HMMessage, channelType: ChannelType): Int {
        if (msgReceiverIntercept != null) {
            return msgReceiverIntercept!!.intercept(message, channelType.getType())
        }
        // 未设置拦截器时的默认标记
        return 60
    }

    fun setMsgReceiverIntercept(msgReceiverIntercept: MsgReceiverIntercept?) {
        this.msgReceiverIntercept = msgReceiverIntercept
    }

    /**
     * Until this registration runs, onStateChange never fires, syncCompleted stays false, and
     * every live message is buffered.
     */
    fun registerSessionObserver() {
        OperationHelper.connectionAdapter?.sessionCenter?.sessionSyncCenter?.addStateObserver(
            this
        )
    }

    /**
     * Buffered messages are discarded without being processed, and the gate closes again. New
     * messages therefore buffer until the next sync success or failure.
     */
    fun unregisterSessionObserver() {
        syncCompleted.set(false)
        msgList.clear()
        OperationHelper.connectionAdapter?.sessionCenter?.sessionSyncCenter?.removeStateObserver(
            this
        )
    }

    override fun onStateChange(sessionSyncState: SessionSyncState) {
        HLogUtil.logDebug(
            "GlobalMessageObserver",
            "onStateChange sessionSyncState=$sessionSyncState"
        )
        // A failed sync opens the gate just as a successful one does, so buffered messages are
        // never held indefinitely. Every other state is ignored.
        when (sessionSyncState) {
            is SessionStateSyncSuccess, is SessionStateSyncFail -> {
                HLogUtil.logDebug("GlobalMessageObserver", "size=${msgList.size}")
                synchronized(msgList) {
                    syncCompleted.set(true)
                    // Draining only launches one coroutine per message, so the lock is held
                    // briefly. Clearing afterwards empties the buffer for good because the flag is
                    // already true.
                    for (wrapper in msgList) {
                        onReceiveNewMessageAfterSync(wrapper)
                    }
                    msgList.clear()
                }
            }
            else -> {}
        }
    }

    /**
     * 处理消息撤回，对于撤回消息的抽象实现
     * 1.删除映射表中消息自增数计数
     * 2.更新服务器时间戳刻度
     * 3.保存消息
     */
    private fun handleRollBack(message: HMMessage, msg: RollBackMsg, channelType: ChannelType) {
        // senderMsgId stays empty, and sendTime keeps the rollback's own timestamp, when there is
        // no extMsgId or the original message is not in the database. A non-numeric timestamp
        // gives null.
        var senderMsgId: String = ""
        var sendTime: Long? = msg.timestamp.toLongOrNull()
        msg.extMsgId?.let { extMsgId ->
            HDBHelper.messageControl.findByMsgId(extMsgId)?.let { rollBackMsg ->
                senderMsgId = rollBackMsg.clientMsgId
                HDBHelper.messageControl.deleteCount(rollBackMsg)
                // When the original is found, its stored send time replaces the rollback's
                // timestamp, so the saved rollback carries the original's time.
                sendTime = rollBackMsg.sendTime
            }
        }

        OperationHelper.connectionAdapter?.sessionCenter?.sessionSyncCenter?.updateSyncTimestamp(
            message.time
        )

        OperationHelper.connectionAdapter?.messageManager?.saveMessage(
            message,
            sendTime
        )

        // Listeners are called on the main thread after saving, each receiving the original's
        // client id and the rollback message.
        if (rollBackListeners.isEmpty()) {
            return
        }
        CoroutinePool.postToMainThread {
            for (listener in rollBackListeners) {
                listener.onMsgRollBack(senderMsgId, message)
            }
        }
    }

}
