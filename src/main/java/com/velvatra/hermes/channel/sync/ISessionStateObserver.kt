package com.velvatra.hermes.channel.sync

import com.velvatra.hermes.channel.ichannel.SessionSyncState

/**
 * Told by the session sync center of each change of the session sync state.
 */
interface ISessionStateObserver {
    fun onStateChange(sessionSyncState: SessionSyncState)
}
