package com.velvatra.hermes.channel.ichannel

/**
 * Singleton disconnected network status, shared by all users.
 */
object NetworkDisconnected : NetworkStatus()
