/*
 * Carries one page of interaction messages: a total count, a list of entries, an anchor string and
 * an end flag, and each entry describes one message with sender, receiver, gift, voice and content
 * data. Nullable String properties read back as an empty string instead of null, so callers can
 * use them without null checks while null can still be assigned. Both classes extend BaseBean and
 * are Serializable with a fixed serialVersionUID.
 */
package com.elralix.model.message.data

import com.ixrovio.data.response.BaseBean

import java.io.Serializable
import java.util.ArrayList

class InteractInfo : BaseBean(), Serializable {

    var count: Int? = 0//消息总数
    var list: ArrayList<InteractInfoList>? = null
    var anchor: String? = null
        get() {
            return field ?: ""
        }
    var end: Boolean? = false //读完标记

    class InteractInfoList : BaseBean(), Serializable {
        var fromNickname: String? = null //消息发送方昵称
            get() {
                return field ?: ""
            }

        var type: String? = null
            get() {
                return field ?: ""
            }

        var toUserId: String? = null //消息接收方id
            get() {
                return field ?: ""
            }
        var giftName: String? = null //礼物名字
            get() {
                return field ?: ""
            }
        var giftId: String? = null// 礼物ID，类型为点赞的时候不会返回
            get() {
                return field ?: ""
            }
        var coverUrl: String? = null
            get() {
                return field ?: ""
            }
        var fromUserId: String? = null //消息发送方id
            get() {
                return field ?: ""
            }

        var timeHint: String? = null//时间
            get() {
                return field ?: ""
            }

        var fromUserAvatar: String? = null
            get() {
                return field ?: ""
            }

        /**
         * A null value reads as true, so an entry whose read state is missing counts as read, the
         * same as the default.
         */
        var read: Boolean? = true //已读：true 未读：false
            get() {
                return field ?: true
            }

        var content: String? = null //内容
            get() {
                return field ?: ""
            }

        var voiceId: String? = null//音频ID,类型为音频的时候才有
            get() {
                return field ?: ""
            }

        var audioLength: Int = 0 // : 音频时长,类型为音频的时候才有

        var status: Int? = 1 // 是否被删除，1、未删除，0、已删除

        var replyType: Int = 0 // 回复类型
        /**
         * 消息是否被删除
         */
        fun isDeleted(): Boolean {
            // Only a status of exactly 0 counts as deleted; null, 1 or any other value means not
            // deleted.
            return status == 0;
        }

        companion object {
            private const val serialVersionUID = 1L

            const val TYPE_LIKE = 1
            const val TYPE_REWARD = 2
            const val TYPE_COMMENT = 3
            const val TYPE_REPLY = 4
            const val TYPE_AT = 5
        }

    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
