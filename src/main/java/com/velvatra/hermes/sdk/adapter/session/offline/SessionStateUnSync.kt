/*
 * Initial state before any sync, stamped with creation time.
 */
package com.velvatra.hermes.sdk.adapter.session.offline

class SessionStateUnSync(timestamp: Long = System.currentTimeMillis()) : SessionSyncState(timestamp)
