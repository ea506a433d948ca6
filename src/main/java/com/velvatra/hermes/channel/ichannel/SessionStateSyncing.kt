package com.velvatra.hermes.channel.ichannel

/**
 * In-progress session sync state, stamped by default with creation time in milliseconds.
 */
class SessionStateSyncing(timestamp: Long = System.currentTimeMillis())
    : SessionSyncState(timestamp)
