package com.bx.basetimeline.repository.model.topic

import java.io.Serializable

// 话题时间线右侧的更多

data class RecommendTopicRecommendLinkInfoBO(
    // 链接
    val linkUrl: String? = "",
    // 文本
    val linkText: String? = ""
) : Serializable
