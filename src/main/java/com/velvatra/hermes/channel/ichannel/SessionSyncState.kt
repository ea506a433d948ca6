/*
 * Base of the session sync states, each carrying the timestamp it was created with and printing
 * it.
 */
package com.velvatra.hermes.channel.ichannel

import com.velvatra.avenger.base.PatchDispatcher

sealed class SessionSyncState(private val timestamp: Long) : ISyncState {
    override fun toString(): String {
        val arrayOfObject = arrayOfNulls<Any>(0)
        val invoker = PatchDispatcher.dispatch(arrayOfObject, this, false, 9262, 0)
        if (invoker.isSupported) {
            return invoker.result as String
        }
        // For example, SessionStateSyncing(1000) prints as "SessionStateSyncing timestamp=1000".
        return this.javaClass.simpleName + " timestamp=" + timestamp
    }
}
