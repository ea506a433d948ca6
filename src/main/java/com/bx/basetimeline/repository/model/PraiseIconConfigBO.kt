package com.bx.basetimeline.repository.model

import java.io.Serializable

/**
 * 点赞图标配置
 */
data class PraiseIconConfigBO(
    val iconId: String?,
    val iconUrl: String?,
    val desc: String?
) : Serializable
