package com.bx.basetimeline.repository.model.topic

import java.io.Serializable

// 话题时间线

data class RecommendTopicRecentVO(
    // title
    val title: String? = "",
    // 公共跳转信息
    val linkInfoBO: RecommendTopicRecommendLinkInfoBO?,
    // 话题列表
    val topicListVO: RecommendTopicRecommendListVO
) : Serializable
