/*
 * Holds the parameters for a topic list request: a list type constant (hot by default), a paging
 * anchor, a page size and an optional category id.
 */
package com.bx.basetimeline.repository.model

import com.bx.core.net.BxBaseRequest

/**
 * anchor has no default, so every caller must pass it, even when it is null.
 */
class TimelineTopicListRequest(
    private val listType: Int = TYPE_HOT,
    private val anchor: String?,
    private val limit: Int,
    private val categoryId: String = ""
) : BxBaseRequest() {
    companion object {
        const val TYPE_HOT = 1

        const val TYPE_LATEST = 2

        /**
         * 分类
         */
        const val TYPE_CATEGORY = 4

        /**
         * 我关注的话题
         */
        const val TYPE_FOLLOW = 8

        const val TYPE_FOLLOW_TOPIC = 10
    }
}
