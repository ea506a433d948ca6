package com.velvatra.hermes.channel.impl

import android.content.Context
import com.velvatra.hermes.channel.entity.ChannelConfig
import com.velvatra.hermes.channel.entity.ChannelState

/**
 * A message channel: it logs in with the account's credentials, sends messages, and reports its
 * state and what it receives through the IChannelCallback given to init.
 */
interface IChannel<T> {
    fun init(context: Context, appId: Int, appVersion: String, callback: IChannelCallback)

    /**
     * Reports the state of the channel selected by the int argument.
     */
    fun getState(channel: Int): ChannelState

    fun login(uid: String, accId: String, accessToken: String, config: ChannelConfig?)

    fun logout()

    fun updateConfig(cfg: ChannelConfig?)

    fun setReconnecting(reconnecting: Boolean) {}

    /**
     * Drops the login and reports the error to the callback as a local error.
     */
    fun failLocally(code: Int, reason: String)

    fun sendMessage(channel: Int, message: T, callback: ISendCallback<T>)

    fun sendReadReceipt(channel: Int, sessionId: String, json: String)

    /**
     * Acknowledges a received message; a channel without acks does nothing.
     */
    fun ackMessage(channel: Int, messageId: String, timestamp: Long) {}

    fun setBackground(background: Boolean) {}
}
