package com.bx.im.ui

/**
 * Whether the peer is typing in the chat, with the text the chat's title shows for it.
 */
enum class EditStatusEnum(val desc: String) {
    IDLE(""),
    EDITING("对方正在输入...")
}
