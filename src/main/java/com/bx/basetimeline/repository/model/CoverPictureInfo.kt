package com.bx.basetimeline.repository.model

import java.io.Serializable

/**
 * 封面图片预览：含图片URL、是否是视频类型、视频URL、封面图片内容id
 *
 * @param coverPictureUrl 封面图片URL
 * @param isVideo 是否视频
 * @param videoUrl 视频URL
 * @param contentId 内容id
 */
data class CoverPictureInfo constructor(
    val contentId: String,
    val coverPictureUrl: String,
    val isVideo: Boolean = false,
    val videoUrl: String = ""
) : Serializable
