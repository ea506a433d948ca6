package com.velvatra.imservice.hm

import android.os.Handler
import android.os.Looper
import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.adapter.message.GlobalMessageObserver
import com.velvatra.hermes.adapter.message.IMsgReceiver
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.sdk.services.HMessageService
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.base.IIMMessageManager
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.MessageConfig
import com.velvatra.imservice.model.MessageReceipt
import com.velvatra.imservice.model.P2PIMMessageResult
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.imservice.sdk.RequestCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The messages of the signed-in IM connection (hermes): the arriving messages and read receipts,
 * handed to the registered observers on the main thread, and the history of a one-to-one chat.
 */
class HMMessageManager : IIMMessageManager {

    /**
     * The IM service hands each session's send-state change here; this manager keeps no observers
     * of its own, so the change ends here.
     */
    fun notifyMsgSendState(sessionId: String, msgId: String?, state: Int) {
    }

    override fun registerMessageObserver(observer: IMObserver<List<IMessage>>?, register: Boolean) {
        observe(messageObservers, observer, register)
        if (messageObservers.isEmpty()) {
            GlobalMessageObserver.removeMsgReceiver(receiver)
        } else if (register) {
            GlobalMessageObserver.removeMsgReceiver(receiver)
            GlobalMessageObserver.addMsgReceiver(receiver)
        }
    }

    override fun registerReceiptObserver(observer: IMObserver<List<MessageReceipt>>?, register: Boolean) {
        observe(receiptObservers, observer, register)
    }

    override fun queryMessageListEx(sessionId: String?, msgId: String?, time: Long, limit: Int,
                                    config: MessageConfig?, callback: RequestCallback<P2PIMMessageResult>?) {
        if (sessionId.isNullOrEmpty() || OperationHelper.connectionAdapter == null) {
            callback?.onFailed(-1)
            return
        }
        val type = SessionTypeEnum.P2P.value
        HMessageService().queryHistory(sessionId, type, time, msgId?.ifEmpty { null }, limit) { success, list, _ ->
            if (!success) {
                callback?.onFailed(-1)
                return@queryHistory
            }
            val result = P2PIMMessageResult()
            result.list = list.orEmpty().toMutableList()
            // the next, older page starts at this page's oldest message; an empty first page (time
            // 0) ends when it was asked for, so a message sent after it is not loaded as older
            result.lastTimestamp = list?.lastOrNull()?.time ?: if (time == 0L) System.currentTimeMillis() else time
            if (config?.unread == true) {
                OperationHelper.connectionAdapter?.sessionManager?.clearRedDot(sessionId, type, null)
            }
            callback?.onSuccess(result)
        }
    }

    companion object {
        private val main = Handler(Looper.getMainLooper())
        private val messageObservers = CopyOnWriteArrayList<IMObserver<List<IMessage>>>()
        private val receiptObservers = CopyOnWriteArrayList<IMObserver<List<MessageReceipt>>>()

        private val receiver = object : IMsgReceiver {
            override fun onReceive(message: HMMessage, channelType: ChannelType) {
                dispatch(messageObservers, listOf<IMessage>(message))
            }
        }

        private fun <T> observe(observers: MutableList<IMObserver<T>>, observer: IMObserver<T>?, register: Boolean) {
            if (observer == null) return
            observers.remove(observer)
            if (register) observers.add(observer)
        }

        private fun <T> dispatch(observers: List<IMObserver<T>>, event: T) {
            main.post { observers.forEach { it.onEvent(event) } }
        }

        /** The IM channel hands each read receipt of a session here (the other side read up to time). */
        @JvmStatic
        fun notifyReceipt(sessionId: String, time: Long) {
            dispatch(receiptObservers, listOf(MessageReceipt(sessionId, time)))
        }
    }
}
