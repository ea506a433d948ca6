package com.velvatra.hermes.channel.impl

import com.velvatra.hermes.channel.entity.ChannelState

/**
 * Reports the state of the channel selected by the int argument.
 */
interface IChannel<T> {
    fun getState(channel: Int): ChannelState
}
