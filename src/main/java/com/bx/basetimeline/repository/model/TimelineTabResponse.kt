package com.bx.basetimeline.repository.model

import java.io.Serializable

/**
 * 首页选中tab返回实体类
 */
data class TimelineTabResponse(
    val list: List<TimeLineTabVO>?,
    val publishGuideBO: PublishGuideBO?,
    val defaultType: Int
) : Serializable
