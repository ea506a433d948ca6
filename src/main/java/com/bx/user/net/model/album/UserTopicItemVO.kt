/*
 * Serializable topic entry whose mutable type field is returned as the list item type, so one list
 * can mix normal rows and no-head rows.
 */
package com.bx.user.net.model.album

import com.elralix.ui.recycleview.entity.MultiItemEntity
import java.io.Serializable

data class UserTopicItemVO(val topicId: String = "", val title: String = "", val desc: String = "", val timelineText: String = "", val imageUrl: String = "", val coverUrl: String = "", var type: Int = 1) : Serializable, MultiItemEntity {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore this status, which
     * starts at 0.
     */
    var status = 0

    override fun getItemType() = type

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_SELECT_NONE_HEAD = 2
    }
}
