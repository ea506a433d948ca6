package com.bx.im.model

import java.io.Serializable

/**
 * <p> 消息tips数据包装类 </p>
 */
data class IMTipsModel(
    val businessCode: String?,
    val anchorAvatar: String?,
    val linkUrl: String?,
    val businessId: String?,
    val title: String?,
    val content: String?,
    val priority: Int? = 0,
    val blockScene: Int? = 0,
    val templateId: String? = null,
    val businessType: String? = null,
    val delay: Int? = 0,
    val action: String? = null,
    val orderId: String? = null,
    var categoryName: String? = null,
    var uid: String? = null
) : Serializable
