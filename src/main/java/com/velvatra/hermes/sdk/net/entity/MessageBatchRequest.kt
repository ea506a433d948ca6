package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * The messages (idList) of one session (cid, of type channelType) to delete.
 */
data class MessageBatchRequest(
    val cid: String?,
    val idList: List<String>,
    val channelType: Int
) : Serializable
