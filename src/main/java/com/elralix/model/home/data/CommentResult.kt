/*
 * Serializable reply record with author details, text or voice content, kind, a Long duration, an
 * optional SupReplyModel and music-post time fields.
 */
package com.elralix.model.home.data

import java.io.Serializable

/**
 * 评论回复数据结构
 */
class CommentResult : Serializable {

    //	回复ID
    var replyId: String = ""

    //	评论ID
    var commentId: String = ""

    //	回复人ID
    var replyUid: String = ""

    var replyUserId: String = ""
    //	回复人昵称
    var replyNickname: String = ""

    //	回复人头像
    var replyAvatar: String = ""

    //	回复文本
    var content: String = ""

    //	回复时间戳
    var replyTime: String = ""

    var followAuthor = 0

    // 语音时长
    var duration: Long = 0

    //	卡片类型(0-文本,2-语音)
    var kind = 0

    /**
     * Null by default, so readers must handle a reply that has no SupReplyModel.
     */
    var supReplyInfo: SupReplyModel? = null


    // 音乐帖皮肤URL
    var skinUrl: String = ""

    // 音乐开始时间
    var startTime: String = ""

    // 结束时间
    var endTime: String = ""

    // 音乐帖创建时间
    var createTime: String = ""
}
