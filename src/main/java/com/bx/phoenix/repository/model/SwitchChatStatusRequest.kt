/*
 * Open serializable body posted to /msg/room/action. Subclasses such as ChatDoBusyRequest extend
 * it, and senderAccId is overwritten before sending.
 */
package com.bx.phoenix.repository.model

import java.io.Serializable

open class SwitchChatStatusRequest : Serializable {

    /**
     * 对方的账号Id
     */
    var toAccId: String? = null

    var eventType = 0

    var productCode: String? = null

    var roomId: String? = null
    var bizRoomId: String? = null
    var senderAccId: String? = null
}
