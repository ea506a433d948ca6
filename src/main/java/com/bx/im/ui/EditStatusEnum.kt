package com.bx.im.ui

/**
 * Whether the peer is typing in the chat.
 */
enum class EditStatusEnum {
    IDLE,
    EDITING
}
