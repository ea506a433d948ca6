package com.velvatra.hermes.channel.ichannel

/**
 * Singleton connected state, which isActive counts as active.
 */
object ChannelStateConnected : ChannelState()
