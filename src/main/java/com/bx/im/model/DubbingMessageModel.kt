package com.bx.im.model

import java.io.Serializable

/**
 * A dubbing notice of the message list: who did what on which demo, when, and where a tap leads
 * (only while its status is 1; else its toast says why).
 */
class DubbingMessageModel : Serializable {
    var fromAvatar: String? = null
    var fromNickname: String? = null
    var demoCoverUrl: String? = null
    var content: String? = null
    var sendTime: String? = null
    var showPraise: Boolean = false
    var status: Int = 0
    var toast: String? = null
    var scheme: String? = null
    var businessData: BusinessData? = null
}
