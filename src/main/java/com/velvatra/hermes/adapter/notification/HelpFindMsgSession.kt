package com.velvatra.hermes.adapter.notification

import java.io.Serializable

/**
 * 查找会话消息
 */
data class HelpFindMsgSession(
    val accId: String?,
    val ext: List<FindMsgSession>?
) : Serializable
