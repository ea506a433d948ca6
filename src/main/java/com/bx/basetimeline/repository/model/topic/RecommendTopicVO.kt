package com.bx.basetimeline.repository.model.topic

import java.io.Serializable

// 新版话题推荐时间线和新版推荐猜你喜欢话题 --- 话题

data class RecommendTopicVO(
    // 话题时间线
    val topicRecentVO: RecommendTopicRecentVO?,
    // 分类时间线
    val topicRecCategoryVO: RecommendTopicRecCategoryVO?
) : Serializable
