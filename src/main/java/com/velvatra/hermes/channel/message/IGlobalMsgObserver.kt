package com.velvatra.hermes.channel.message

import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.repository.model.MessageInstantWrapper

/**
 * The one observer MessageCenter hands the channels' events to: received messages, the send status
 * of a message, read receipts and attachment events of a session.
 */
interface IGlobalMsgObserver {
    fun dispatchMessage(messageInstantWrapper: MessageInstantWrapper)

    fun dispatchStatusChange(channelType: ChannelType, sessionId: String, msgId: String, isReceiver: Boolean, sendTime: Long?)

    fun dispatchReadReceipt(channelType: ChannelType, sessionId: String, receiptType: Int, timestamp: Long)

    fun onSessionEvent(sessionId: String, msgId: String, event: String?)
}
