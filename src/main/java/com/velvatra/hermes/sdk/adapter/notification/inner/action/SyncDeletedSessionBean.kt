package com.velvatra.hermes.sdk.adapter.notification.inner.action

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

/**
 * 会话删除多端同步Bean
 * @param sessionId 会话id
 * @param delSessionTime 被同步删除的会话最后一条消息时间
 * @param delMessageTime 需要同步删除的会话历史消息时间
 */
data class SyncDeletedSessionBean(
        val sessionId: String,
        val delSessionTime: Long,
        val delMessageTime: Long
): Serializable
{
    // Only trace markers run here; the three fields are not validated.
    init {
        AppMethodBeat.i(29222)
        AppMethodBeat.o(29222)
    }
}
