package com.velvatra.hermes.channel.ichannel

/**
 * A state of the session sync.
 */
interface ISyncState
