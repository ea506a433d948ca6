/*
 * Serializable holder for a single stream id, which stays null until assigned.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

data class StreamInfoData(
    var streamId: String? = null
) : Serializable
