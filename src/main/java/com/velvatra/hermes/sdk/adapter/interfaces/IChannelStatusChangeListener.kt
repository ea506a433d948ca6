/*
 * Receives a channel id together with that channel's new ChannelState.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.channel.entity.ChannelState

interface IChannelStatusChangeListener {
    fun onChannelStatusChanged(channel: Int, state: ChannelState)
}
