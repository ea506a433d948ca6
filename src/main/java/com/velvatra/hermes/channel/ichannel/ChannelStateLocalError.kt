package com.velvatra.hermes.channel.ichannel

/**
 * Local-error state with an error code; instances are never equal to each other.
 */
class ChannelStateLocalError (private val errorCode: Int) : ChannelState()
