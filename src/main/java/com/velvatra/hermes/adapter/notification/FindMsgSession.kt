/*
 * Serializable record of one session's range, with start and end kept as text and parsed to Long
 * later.
 */
package com.velvatra.hermes.adapter.notification

import java.io.Serializable

data class FindMsgSession(
    val sessionId: String?,
    val start: String?,
    val end: String?
) : Serializable
