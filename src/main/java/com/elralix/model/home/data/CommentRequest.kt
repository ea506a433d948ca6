/*
 * Serializable request for posting a text or voice comment or reply, built from demo, comment and
 * reply IDs.
 */
package com.elralix.model.home.data

import java.io.Serializable

class CommentRequest: Serializable {

    //emo工厂ID
    var demoId: String = ""

    //文案内容
    var content: String = ""

    // 回复评论主键ID
    var replyId: String = ""

    // 评论主键ID
    var commentId: String = ""


    // 回复Uid:作者ID
    var supReplyUid: String = ""

    // 语音Demo类型(0公共Demo,1定制Demo)
    var demoType: Int = 0

    // 文本 | 语音1-文本评论,2-语音评论
    var kind: Int = 0

    // 语音时长
    var duration : Int = 0

    /**
     * Only kind 2 counts as voice, so the default 0 returns false.
     */
    fun isVoice(): Boolean {
        return kind == 2
    }
}
