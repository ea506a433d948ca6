/*
 * Holds one session id with start and end times as nullable strings.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import java.io.Serializable

data class FindMsgSession(
    val sessionId: String?,
    val start: String?,
    val end: String?
) : Serializable
