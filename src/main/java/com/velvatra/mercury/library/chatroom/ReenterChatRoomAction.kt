/*
 * Wraps a ChatRoomInterface as a function that sends its chat room join again.
 */
package com.velvatra.mercury.library.chatroom

class ReenterChatRoomAction(private val cri: ChatRoomInterface) : () -> Unit {
    fun reenter() {
        ChatRoomInterface.reenterChatRoom(cri)
    }

    override fun invoke() {
        reenter()
    }
}
