/*
 * Contract for channels addressed by integer id. It looks up a channel instance and its state, and
 * sends messages, receive acks and read receipts through a chosen channel. It reports state
 * changes to registered listeners and also receives login status changes.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.channel.entity.ChannelState
import com.velvatra.hermes.channel.impl.IChannel
import com.velvatra.hermes.channel.impl.ISendCallback
import com.velvatra.hermes.common.entity.IMessage

interface IChannelManager : ILoginStatusChangeListener {


    fun addChannelStatusListener(channelStatusListener: IChannelStatusChangeListener)

    /**
     * The return type allows null for an id with no channel instance.
     */
    fun getChannelInstance(channelId: Int): IChannel<*>?

    fun getChannelState(channelId: Int): ChannelState

    /**
     * The outcome of the send arrives through the callback, typed on IMessage.
     */
    fun sendMessage(channelId: Int, message: IMessage, callback: ISendCallback<IMessage>)

    fun sendReceiveAck(channelId: Int, messageId: String)

    fun sendReadReceipt(channelId: Int, sessionId: String, json: String)
}
