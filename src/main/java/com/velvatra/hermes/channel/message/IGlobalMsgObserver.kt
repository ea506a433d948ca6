package com.velvatra.hermes.channel.message

import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.repository.model.MessageInstantWrapper

/**
 * The one observer that MessageCenter hands every incoming message, send status change, read
 * receipt and session event of the older channels.
 */
interface IGlobalMsgObserver {
    fun dispatchMessage(messageInstantWrapper: MessageInstantWrapper)

    fun dispatchStatusChange(channelType: ChannelType, sessionId: String, msgId: String, isReceiver: Boolean, sendTime: Long?)

    fun dispatchReadReceipt(channelType: ChannelType, sessionId: String, receiptType: Int, timestamp: Long)

    fun onSessionEvent(sessionId: String, msgId: String, event: String?)
}
