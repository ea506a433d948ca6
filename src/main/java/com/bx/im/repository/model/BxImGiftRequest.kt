/*
 * Serializable gift request holding a numeric type and an optional target token, which default to
 * 0 and null.
 */
package com.bx.im.repository.model

import java.io.Serializable

data class BxImGiftRequest(
    val type: Int = 0,
    val toToken: String? = null
) : Serializable
