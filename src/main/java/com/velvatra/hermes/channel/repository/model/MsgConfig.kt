package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * desc 用户配置
 */
data class MsgConfig(
    val appId: String?,   // 应用ID
    val uid: String?,     // acc_id
    var topSessionIds: List<TopSession>?
) : Serializable
