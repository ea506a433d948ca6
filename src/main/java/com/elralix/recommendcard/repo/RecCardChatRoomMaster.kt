/*
 * Holds a master's nullable tag and avatar and can be serialized.
 */
package com.elralix.recommendcard.repo

import java.io.Serializable

data class RecCardChatRoomMaster(val masterTag: String? = null, val avatar: String? = null) : Serializable
