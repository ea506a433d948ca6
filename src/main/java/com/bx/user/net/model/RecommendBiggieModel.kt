package com.bx.user.net.model

import java.io.Serializable

/**
 * 推荐大咖模型数据类。
 * 包含大咖推荐列表及相关文案信息。
 */
data class RecommendBiggieModel(
    // 推荐文案
    val recommendContent: String?,
    // 大咖类型文案
    val categoryContent: String?,
    // 更多文案
    val moreContent: String?,
    // 大咖scheme
    val categoryGodScheme: String?,
    // 推荐大咖列表
    val recGodVOList: List<RecommendBiggie>?
) : Serializable
