package com.bx.im.repository.model

import java.io.Serializable

/**
 * 表情搜索配置
 */
data class EmojiMappingConfig(
    val version: Int,
    val allSearchModelPath: String?,
    val keyWordMappingPath: String?
) : Serializable
