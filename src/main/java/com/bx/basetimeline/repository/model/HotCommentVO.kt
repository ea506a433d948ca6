/*
 * Serializable hot comment with author and reply images; every field is nullable without a
 * default.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class HotCommentVO(
    val uid: String?,
    val nickname: String?,
    val commentContent: String?,
    val replyImageItemList: List<ReplyImageItem>?
): Serializable {
}
