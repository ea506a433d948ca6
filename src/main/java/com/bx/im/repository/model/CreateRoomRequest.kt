package com.bx.im.repository.model

import java.io.Serializable

/**
 * Only disableSona has a non-zero default. The other fields start null or zero.
 */
class CreateRoomRequest : Serializable {
    /**
     * 主叫者的云信账号id
     */
    var callerAccId: String? = null

    /**
     * 被叫者的云信账号id
     */
    var calleeAccId: String? = null

    /**
     * 事件类型
     */
    var eventType = 0

    /**
     * Sona 开关 true：关闭 false：不关闭。默认true
     */
    var disableSona = true
}
