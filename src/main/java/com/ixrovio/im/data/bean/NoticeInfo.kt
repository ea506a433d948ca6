package com.ixrovio.im.data.bean

import com.elralix.ui.recycleview.entity.MultiItemEntity

/**
 * One interaction notice (a like, a comment, a follow) from another user; [localNoticeType] (1 a
 * follow, 0 the others) picks its row.
 */
class NoticeInfo : MultiItemEntity {
    var type: String? = null
    var localNoticeType: Int = 0
    var funType: Int = 0
    var img: String? = null
    var senderName: String? = null
    var senderAvatar: String? = null
    var content: String? = null
    var createTimeStr: String? = null
    var isExpand: Boolean = false
    var isFollow: Boolean = false

    override fun getItemType(): Int = localNoticeType
}
