/*
 * Set once OfflineHandler has finished processing synced data.
 */
package com.velvatra.hermes.sdk.adapter.session.offline

class SessionStateSyncSuccess(timestamp: Long = System.currentTimeMillis()) : SessionSyncState(timestamp)
