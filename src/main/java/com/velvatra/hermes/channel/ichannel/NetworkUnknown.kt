package com.velvatra.hermes.channel.ichannel

/**
 * Singleton network status for when connectivity is not known.
 */
object NetworkUnknown : NetworkStatus()
