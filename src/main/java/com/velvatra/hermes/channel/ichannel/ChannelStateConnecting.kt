package com.velvatra.hermes.channel.ichannel

/**
 * Singleton connecting state, which isActive counts as active.
 */
object ChannelStateConnecting : ChannelState()
