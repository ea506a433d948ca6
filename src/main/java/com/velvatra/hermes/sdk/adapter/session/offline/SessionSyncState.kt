/*
 * Base type for a session sync state that carries a timestamp, and its toString prints the
 * concrete subclass name with that timestamp.
 */
package com.velvatra.hermes.sdk.adapter.session.offline

abstract class SessionSyncState(val timestamp: Long) {
    override fun toString(): String {
        return "${javaClass.simpleName} timestamp=$timestamp"
    }
}
