package com.velvatra.hermes.channel.ichannel

/**
 * Sync-succeeded session state, stamped by default with creation time in milliseconds.
 */
class SessionStateSyncSuccess(timestamp: Long = System.currentTimeMillis())
    : SessionSyncState(timestamp)
