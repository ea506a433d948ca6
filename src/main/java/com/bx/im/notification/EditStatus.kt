/*
 * Serializable edit-status payload holding sender, receiver, a time that defaults to server time
 * at construction, and an op code.
 */
package com.bx.im.notification

import com.velvatra.hermes.sdk.config.ServerTime
import java.io.Serializable

data class EditStatus(
    val from: String?,
    val to: String?,
    val time: Long = ServerTime.getServerTime(),
    val op: Int = STATUS_IDLE
) : Serializable {
    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_EDITING = 1
    }
}
