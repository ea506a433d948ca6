package com.bx.im.repository.model

import java.io.Serializable

/**
 * 建群入口配置
 */
data class EntranceConfig(
    var createPermission: Boolean = false,
    var entranceList: List<EntranceInfo>?,
    var tagId: String?
): Serializable
