package com.velvatra.hermes.channel.ichannel

/**
 * Told of each change of a ChannelService's state.
 */
interface IChannelStateObserver {
    fun onStateChanged(state: ChannelState)
}
