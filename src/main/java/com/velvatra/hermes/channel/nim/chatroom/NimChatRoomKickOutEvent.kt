package com.velvatra.hermes.channel.nim.chatroom

/**
 * A kick out of a chat room as the NIM channel hands it on: the room, the reason's code and the
 * extension the server sent.
 */
data class NimChatRoomKickOutEvent(val roomId: String?, val reason: Int, val extension: Map<String, Any>?)
