package com.bx.basetimeline.repository.model

import java.io.Serializable

/**
 * 社区活动中心数据结构
 */
data class BxTimeLineActivityCenterBO(
    val bannerType: Int,
    val banners: List<DiscoveryActivityBannerItem>? = null
) : Serializable
