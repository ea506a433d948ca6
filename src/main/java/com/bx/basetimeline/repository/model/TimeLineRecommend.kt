/*
 * Serializable recommendation entry: a required type plus nullable timeline, topic-module list and
 * banner list payloads.
 */
package com.bx.basetimeline.repository.model

import com.bx.basetimeline.repository.model.topic.TimeLineTopicModuleVo
import java.io.Serializable

data class TimeLineRecommend(
    val type: Int,
    val timelineVO: TimelineBean?,
    val timelineTopicListVO: List<TimeLineTopicModuleVo>?,
    val indexBannerVos: List<RecommendBanner>?
) : Serializable
