package com.velvatra.hermes.channel.ichannel

/**
 * Singleton network-error state, which also ends a ConnectedManager wait.
 */
object ChannelStateNetError : ChannelState()
