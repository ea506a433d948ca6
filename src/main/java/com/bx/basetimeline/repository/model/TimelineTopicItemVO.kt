/*
 * Serializable topic item for a multi-type list, whose item type comes from the mutable type field
 * and defaults to TYPE_NORMAL.
 */
package com.bx.basetimeline.repository.model

import com.velvatra.adapter.entity.MultiItemEntity
import java.io.Serializable

data class TimelineTopicItemVO(
    val topicId: String? = "",
    val title: String? = "",
    val desc: String? = "",
    val timelineText: String? = "",
    val imageUrl: String? = "",
    val coverUrl: String? = "",
    val tagSuffix: String? = "",
    val tagWidth: Int = 0,
    val tagHeight: Int = 0,
    var type: Int = TYPE_NORMAL
) : Serializable, MultiItemEntity {
    /**
     * Returns type as it is, so reassigning type after construction changes the item type the list
     * sees.
     */
    override fun getItemType(): Int {
        return type
    }

    /**
     * This field and the ones below are declared in the body, so equals, hashCode, copy and
     * toString ignore them.
     */
    var follow: Boolean = false
    val status = 0
    val label: String? = ""
    val isCanReport = true
    val shareIcon: String? = ""
    val shareLink: String? = ""
    val uid: String? = ""
    val exclusiveVO: ExclusiveVO? = null
    val joinButton: JoinButtonInfo? = null
    val canShareTimeline = true
    val canShareFriend = true
    val canShareOutSite = true

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_SELECT_NONE_HEAD = 2
    }
}
