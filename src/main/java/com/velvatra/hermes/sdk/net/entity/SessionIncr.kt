package com.velvatra.hermes.sdk.net.entity

import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import java.io.Serializable

/**
 * One session of a batch or offline sync, with its newest messages (msgList).
 */
data class SessionIncr(
    val sessionId: String? = null,
    val anotherUid: String? = null,
    val imSessionType: Int = 0,
    val isTop: Boolean = false,
    val isNoDisturb: Boolean = false,
    val parentType: Int = 0,
    val unreadCount: Int = 0,
    val isEnd: Boolean = false,
    val imSessionInfo: SessionInfo? = null,
    val msgList: List<MessageInstant>? = null,
    val teamAtMsg: com.velvatra.hermes.common.entity.TeamAtMsg? = null
) : Serializable
