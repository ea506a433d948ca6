package com.velvatra.hermes.channel.ichannel

/**
 * The network as the channels see it: connected, disconnected or unknown.
 */
sealed class NetworkStatus
