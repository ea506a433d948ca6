/*
 * Holds one audience entry's nullable avatar and can be serialized.
 */
package com.elralix.recommendcard.repo

import java.io.Serializable

data class RecCardChatRoomAudience(val avatar: String? = null) : Serializable
