/*
 * Held while a request is outstanding, and it blocks new syncs.
 */
package com.velvatra.hermes.sdk.adapter.session.offline

class SessionStateSyncing(timestamp: Long = System.currentTimeMillis()) : SessionSyncState(timestamp)
