/*
 * Central singleton hub for chat messages. Incoming messages, send-status changes, read receipts
 * and session events are passed to one optional global observer, and most of them are also logged.
 * Outgoing sends are routed by channel type to MercuryChannel or NimChannel. Upload progress goes
 * to every registered progress listener.
 */
package com.velvatra.hermes.channel.message

import com.velvatra.hermes.channel.ichannel.ChannelNim
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.hermes.channel.nim.NimChannel
import com.velvatra.hermes.channel.repository.model.MessageInstantWrapper
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.imservice.IMessage
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList

object MessageCenter {
    /**
     * Only one observer is held, and each call to setGlobalMsgObserver replaces the previous one.
     * While it is null, incoming events are dropped and only logged.
     */
    private var globalMsgObserver: IGlobalMsgObserver? = null

    /**
     * The copy-on-write list lets listeners be added or removed while notifyAttachProgress is
     * iterating, without a ConcurrentModificationException. The list is created on first access.
     */
    val progressListeners by lazy {
        CopyOnWriteArrayList<UploadProgressListener>()
    }

    /**
     * 设置消息监听器
     */
    fun setGlobalMsgObserver(observer: IGlobalMsgObserver?) {
        this.globalMsgObserver = observer
    }

    /**
     * IM分发消息[in]
     */
    fun dispatchMessage(wrapper: MessageInstantWrapper) {
        val msgId = wrapper.messageInstant.clientMsgId
        val channelType = wrapper.channelType
        // The timing is keyed by clientMsgId and starts before the observer is called, so it
        // includes the observer's dispatch time.
        PerfMonitor.reportStart(msgId, PerfMonitor.receiveMessageScene)
        globalMsgObserver?.dispatchMessage(wrapper)
        HLogUtil.logDebug("MessageCenter", "msg content channelType=$channelType msgId=$msgId")
        // This check runs after the observer already has the message. An empty fromAccId only
        // raises a report and never blocks delivery.
        if (wrapper.messageInstant.fromAccId.isNullOrEmpty()) {
            HLogUtil.reportSorakaEvent(
                "MessageCenter",
                "msg_sessionId_error",
                "收到的消息sessionId为空",
                "msgId=$msgId channelType=$channelType"
            )
        }
    }

    /**
     * 发送消息状态变更通知[in]
     */
    fun dispatchStatusChange(channelType: ChannelType, sessionId: String, clientMsgId: String, status: Boolean, updateTime: Long?) {
        this.globalMsgObserver?.dispatchStatusChange(channelType, sessionId, clientMsgId, status, updateTime)
        HLogUtil.logDebug(
            "MessageCenter",
            "发送消息状态变更 channelType=$channelType sessionId=$sessionId msgId=$clientMsgId status=$status updateTime=$updateTime"
        )
    }

    /**
     * 分发已读回执
     */
    fun dispatchReadReceipt(channelType: ChannelType, sessionId: String, op: Int, readTime: Long) {
        HLogUtil.logDebug(
            "MessageCenter",
            "收到已读回执 channelType=$channelType sessionId=$sessionId op=$op readTime=$readTime"
        )
        this.globalMsgObserver?.dispatchReadReceipt(channelType, sessionId, op, readTime)
    }

    /**
     * 发送消息
     */
    fun sendMessage(channelType: ChannelType, message: IMessage, sessionId: String?, callback: ResultCallback<Boolean>?) {
        // A ChannelType that matches neither branch sends nothing, so the callback is never
        // invoked.
        when (channelType) {
            ChannelSocket -> MercuryChannel.sendMessage(message, sessionId, callback)
            ChannelNim -> NimChannel.sendMessage(message, sessionId, callback)
        }
    }

    /**
     * 直接发给Mercury
     */
    fun sendViaMercury(message: Serializable) {
        // Skips the routing by channel type and hands the raw object straight to MercuryChannel.
        MercuryChannel.send(message)
    }

    /**
     * 上传附件进度
     */
    @Synchronized
    fun notifyAttachProgress(channelType: ChannelType, uuid: String, percent: Double, updateTime: Long) {
        // @Synchronized locks on MessageCenter, so progress notifications from different threads
        // run one at a time. Listeners run on the calling thread.
        HLogUtil.logDebug("MessageCenter", "dispatchAttachProgress channelType=$channelType msgid=$uuid,percent=$percent")
        progressListeners.forEach { listener ->
            listener.onProgress(uuid, percent, updateTime)
        }
    }

    /**
     * 通知MercuryChannel
     */
    fun notifyMercuryChannel(sessionId: String?, channelType: ChannelType) {
        MercuryChannel.notifyChannel(sessionId, channelType)
    }

    fun onSessionEvent(sessionId: String, msgId: String, extraInfo: String?) {
        // Session events are forwarded only to the observer and are not logged.
        globalMsgObserver?.onSessionEvent(sessionId, msgId, extraInfo)
    }
}
