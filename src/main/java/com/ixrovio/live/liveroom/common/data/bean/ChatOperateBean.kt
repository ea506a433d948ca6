package com.ixrovio.live.liveroom.common.data.bean

/**
 * One action of the chat operate popup: its icon, its label and what it does.
 */
data class ChatOperateBean(val iconRes: Int, val content: String?, val type: ChatOperateType)

/** The actions the chat operate popup offers on a chat message. */
enum class ChatOperateType {
    GREET_TYPE, AIT_TYPE, REPLY_TYPE, REPEAT_TYPE, REPORT_TYPE
}
