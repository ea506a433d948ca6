/*
 * Session listener: told of changed sessions and deleted session ids, and of sync state changes
 * through its parent interface.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.common.entity.ISession
import com.velvatra.hermes.sdk.adapter.session.offline.ISessionSyncStateChangeListener

interface ISessionCallback : ISessionSyncStateChangeListener {

    fun onSessionsChanged(sessions: MutableList<out ISession>)

    fun onSessionsDeleted(vararg sessionId: String)
}
