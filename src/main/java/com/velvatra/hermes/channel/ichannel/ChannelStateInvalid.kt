package com.velvatra.hermes.channel.ichannel

/**
 * Singleton state that ChannelService starts in and treats as inactive.
 */
object ChannelStateInvalid : ChannelState()
