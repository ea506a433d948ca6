package com.bx.user.net.model.starrec

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * One tile of the star recommendations: [data] with the type that picks its delegate in
 * [StarRecommendAdapter] (1 a star card, 2 the "more" tile).
 */
class StarRecommendVOWrapper<T>(val data: T?, private val type: Int) : MultiItemEntity {

    override fun getItemType(): Int = type
}
