/*
 * Serializable request that lists the sessions to delete and a deletion type code. The companion
 * constants hold the codes 0, 1 and 2.
 */
package com.velvatra.hermes.channel.repository.model

import com.velvatra.hermes.sdk.net.entity.SessionRquest
import java.io.Serializable

data class DeleteSessionRequest(
        //0. 都删除 1.删除会话   2.删除消息
        val type: Int = -1,
        val sessions: List<SessionRquest>) : Serializable {
    companion object {
        const val ACTION_DELETE_ALL = 0;
        const val ACTION_DELETE_SESSION_ONLY = 1;
        const val ACTION_DELETE_MESSAGE_ONLY = 2;
    }
}
