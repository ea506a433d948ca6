/*
 * Serializable event carrying an invite outcome as an Int flag and an optional nickname.
 */
package com.bx.baseim.event

import java.io.Serializable

data class InviteResultEvent(
    var isSuccess: Int = 0,
    var nickName: String? = null
) : Serializable
