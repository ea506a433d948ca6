/*
 * Serializable comment record with author details, text or voice content, like and reply counts,
 * music-post time fields and a nested reply list that is null by default. The isVoice method
 * classifies a comment by its kind.
 */
package com.elralix.model.home.data

import java.io.Serializable

class CommentModel: Serializable {
    // 评论主键ID
    var commentId: String = ""

    // 评论用户ID
    var commentUid: String = ""


    // 评论用户ID
    var commentUserId: String = ""

    // 评论用户昵称
    var commentNickname: String = ""

    // 评论用户头像
    var commentAvatar: String = ""

    // 评论文本
    var content: String = ""

    // 评论时间戳
    var commentTime: String =""

    // 回复数
    var replyCount = 0L

    // 评论类型，2为语音
    var kind: Int = 0

    // 是否点赞
    var praise: Boolean = false

    // 点赞数
    var praiseCount: Int = 0

    // 语音时长
    var duration : Int = 0

    var topWall : Int = 0

    // 音乐帖皮肤URL
    var skinUrl : String = ""

    // 音乐开始时间
    var startTime: String = ""

    // 结束时间
    var endTime : String = ""

    // 音乐创建时间
    var createTime: String = ""

    // 回复列表
    var replyInfoList: List<ReplyModel>? = null

    /**
     * Only kind 2 counts as voice, so the default 0 and every other value return false.
     */
    fun isVoice(): Boolean {
        return kind == 2
    }
    }
