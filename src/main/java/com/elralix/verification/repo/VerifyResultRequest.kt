/*
 * Serializable result request: trace id, scene, typed payload, optional extra map defaulting to
 * null.
 */
package com.elralix.verification.repo

import java.io.Serializable

data class VerifyResultRequest(
    val traceId: String?,
    val scene: String?,
    val securityType: BaseSecurityResultType?,
    val extra: Map<String, String>? = null
) : Serializable
