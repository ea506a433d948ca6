/*
 * Plain mutable request for a chat status switch; eventType starts at 0 and every id starts null.
 */
package com.bx.im.repository.model

class SwitchChatStatusRequest {
    //状态0:userA正在连接  1:userB正在连接
    var eventType = 0
    var toAccId: String? = null
    var senderAccId: String? = null
    var bizRoomId: String? = null
    var productCode: String? = null
    var roomId: String? = null
}
