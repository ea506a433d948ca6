package com.bx.basetimeline.repository.model.topic

import com.bx.basetimeline.repository.model.TimelineTopicItemVO
import java.io.Serializable

// 新版话题时间线推荐列表

data class RecommendTopicRecommendListVO(
    // 分页游标
    val anchor: String?,
    // 是否终结
    val end: Boolean? = false,
    // 时间线列表
    val list: List<TimelineTopicItemVO>?
) : Serializable
