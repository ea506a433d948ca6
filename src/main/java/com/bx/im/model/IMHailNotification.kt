/*
 * Serializable record of session id, session type and send time, all stored as strings.
 */
package com.bx.im.model

import java.io.Serializable

data class IMHailNotification(
    val sessionId: String = "",
    val sessionType: String = "",
    val sendTime: String = "") :    //    发送时间
    Serializable {
}
