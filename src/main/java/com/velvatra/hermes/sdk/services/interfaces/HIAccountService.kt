/*
 * Declares the account service, which reports the connection state for a given channel type.
 */
package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.hermes.channel.entity.ChannelState
import com.velvatra.hermes.channel.ichannel.ChannelType

/**
 * 用户服务
 */
interface HIAccountService {
    fun getChannelState(channelType: ChannelType): ChannelState
}
