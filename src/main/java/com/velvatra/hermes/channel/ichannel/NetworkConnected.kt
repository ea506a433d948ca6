package com.velvatra.hermes.channel.ichannel

/**
 * Connected network status, created anew on each use rather than shared.
 */
class NetworkConnected : NetworkStatus()
