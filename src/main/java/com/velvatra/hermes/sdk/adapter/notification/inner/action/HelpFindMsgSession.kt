/*
 * Serializable payload pairing a target account id with session time ranges.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import java.io.Serializable

data class HelpFindMsgSession(
    val accId: String?,
    val ext: MutableList<FindMsgSession>?
) : Serializable
