package com.velvatra.hermes.sdk.adapter.session.offline

/**
 * Receives session sync state changes; the state argument is never null.
 */
interface ISessionSyncStateChangeListener {
    /**
     * 数据变化监听
     *
     * @param state 当前的数据状态
     */
    fun onSyncStateChanged(state: SessionSyncState)
}
