/*
 * Pairs a message with its session ID, channel and session type.
 */
package com.velvatra.hermes.channel.repository.model

import com.velvatra.hermes.channel.ichannel.ChannelType

class MessageInstantWrapper(val sessionId: String, val channelType: ChannelType, val messageInstant: MessageInstant, val sessionType: Int) {
}
