package com.velvatra.hermes.channel.impl

import com.velvatra.hermes.channel.entity.ChannelState
import com.velvatra.hermes.channel.mercury.entity.MessageInstant

/**
 * Receives downstream events from a channel: messages, state changes, send acks, session read
 * receipts and raw bodies.
 */
interface IChannelCallback {
    //下行消息
    fun onMessage(channelType: Int, message: MessageInstant)
    /**
     * 通道状态变更
     */
    fun onStateChanged(channel:Int,state: ChannelState)

    /**
     * 消息Ack
     * @param messageId 数据包id
     * @param succeed 是否成功
     * */
    fun onMessageAck(messageId: String, succeed: Boolean)

    /**
     * 会话已读
     * @param sessionId 会话id
     * @param op 已读操作码
     * @param readTime 已读时间
     * */
    fun onSessionRead(sessionId: String, op: Int, readTime: Long)

    //接收透传信息
    fun onBodyReceived(body: String)
}
