package com.velvatra.hermes.channel.ichannel

/**
 * A channel that keeps a state and tells its observers when it changes.
 */
interface IChannelService
