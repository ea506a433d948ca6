/*
 * Serializable holder of caller and callee ids, eventType (default 0) and disableSona (default
 * false).
 */
package com.bx.phoenix.repository.model

import java.io.Serializable

class CreateRoomRequest : Serializable {
    var disableSona = false

    var calleeAccId: String? = null

    var eventType = 0

    /**
     * 主叫人
     */
    var callerAccId: String? = null
}
