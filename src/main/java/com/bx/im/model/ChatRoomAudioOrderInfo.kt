package com.bx.im.model

import java.io.Serializable

/**
 * @description 下单信息
 */
class ChatRoomAudioOrderInfo(val chatroomSchema: String) : Serializable {
}
