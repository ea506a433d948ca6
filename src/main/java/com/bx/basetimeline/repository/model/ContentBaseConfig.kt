package com.bx.basetimeline.repository.model

import java.io.Serializable

/**
 * 发布页面相关配置
 * @param praiseIconConfigList 点赞icon配置
 * @param videoPublishDuration 视频发布上限时长
 * @param contentWordMaximum 内容文字限制
 * @param commentWordMaximum 评论文字限制
 */
data class ContentBaseConfig(
    val praiseIconConfigList: List<PraiseIconConfigBO>?,
    val videoPublishDuration: Int?,
    val contentWordMaximum: Int?,
    val commentWordMaximum: Int?,
    var isShowAward: Boolean? = false,
) : Serializable
