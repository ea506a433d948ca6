package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * desc 请求体
 */
data class OfflineSessionSyncRequest(
    val appId: String,
    val accId: String,
    val syncTimestamp: Long = 0L
) : Serializable
