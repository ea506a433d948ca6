/*
 * Holds user and timeline identifiers with cover and icon strings; each is nullable and defaults
 * to an empty string.
 */
package com.bx.basetimeline.repository.model.topic

import java.io.Serializable

data class TimeLineSimpleList(
    val uid: String? = "",
    val nickname: String? = "",
    val avatar: String? = "",
    val timelineId: String? = "",
    val coverUrl: String? = "",
    val icon: String? = ""
) : Serializable
