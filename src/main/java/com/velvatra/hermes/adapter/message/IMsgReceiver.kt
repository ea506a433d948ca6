package com.velvatra.hermes.adapter.message

import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.channel.ichannel.ChannelType

/**
 * Receives each message that the global message observer delivers, with the channel it came on.
 */
interface IMsgReceiver {
    fun onReceive(message: HMMessage, channelType: ChannelType)
}
