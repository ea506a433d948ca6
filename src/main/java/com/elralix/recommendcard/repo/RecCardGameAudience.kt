/*
 * Serializable element of RecCardGameRoomVO.audienceList holding an avatar string and an isEmpty
 * flag, both nullable and null by default.
 */
package com.elralix.recommendcard.repo

import java.io.Serializable

data class RecCardGameAudience(
    val isEmpty: Boolean? = null,
    val avatar: String? = null
) : Serializable
