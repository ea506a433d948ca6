package com.bx.basetimeline.repository.model.topic

import java.io.Serializable

// 新版话题推荐时间线

data class RecommendTopicRecCategoryVO(
    // title
    val title: String? = "",
    // 公共跳转信息
    val linkInfoBO: RecommendTopicRecommendLinkInfoBO?,
    // 分类列表
    val categoryList: List<TopicCategoryListBean>?
) : Serializable
