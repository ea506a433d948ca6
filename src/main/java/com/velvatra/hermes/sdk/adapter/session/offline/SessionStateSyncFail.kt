/*
 * Set when a sync attempt fails, stamped with creation time.
 */
package com.velvatra.hermes.sdk.adapter.session.offline

class SessionStateSyncFail(timestamp: Long = System.currentTimeMillis()) : SessionSyncState(timestamp)
