package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * The text that stands in the session in place of a revoked message.
 */
data class RevocationMessageResponse(
    val undoText: String? = null
) : Serializable
