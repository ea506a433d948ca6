/*
 * Serializable pair of nullable ids; both must be passed explicitly because neither has a default.
 */
package com.bx.im.model

import java.io.Serializable

data class InviteOrderBean(
    val sessionId: String?,
    val referenceOrderId: String?,
): Serializable
