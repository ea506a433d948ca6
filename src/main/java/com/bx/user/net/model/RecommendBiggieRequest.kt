package com.bx.user.net.model

import com.bx.core.net.BxBaseRequest

/**
 * 推荐大咖请求数据类。
 * 用于获取推荐大咖列表的请求参数。
 */
data class RecommendBiggieRequest(val godUid: String?, val size: Int = 3) : BxBaseRequest()
