package com.velvatra.hermes.channel.repository.model

import com.velvatra.hermes.sdk.net.entity.SessionIncr
import java.io.Serializable

/**
 * desc      离线会话同步返回结果
 *
 */
data class OfflineSessionSync(
    val noDisturbList: List<SessionConfig>? = null,
    val topList: List<SessionConfig>? = null,
    val sessionRedDotList: List<SessionRedDot>? = null,
    val sessionReceiptList: List<SessionReceipt>? = null,
    val sessionIncrList: List<SessionIncr>? = null,
    val isSessionIncrEnd: Boolean = false,
    val syncTimestamp: Long = 0L,
    val sign: String = ""
) : Serializable
