/*
 * Serializable verification data parsed from the ext JSON, including the trace id passed to
 * verify.
 */
package com.elralix.verification

import java.io.Serializable

data class VerifyExtra(
    var userName: String = "",
    var idCard: String = "",
    var uid: String = "",
    var smAppid: String? = null,
    var smOgranization: String? = null,
    val traceId: String? = "",
    var extra: Map<String, String>? = null
) : Serializable
