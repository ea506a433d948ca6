/*
 * Carries an at-message result; type defaults to -1 when omitted.
 */
package com.bx.im.repository.model

data class TeamAtMsgResult(
    val type: Int = -1,
    val timestamp: Long,
    val uid: String?
)
