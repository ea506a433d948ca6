/*
 * Holds a user's extension fields as nullable strings, and is Serializable so it can be written
 * with Java serialization.
 */
package com.bx.baseim.model

import java.io.Serializable

data class UserExtObj(
        val avatarFrameRound: String?,
        val avatarFrameStatus: String?,
        val nicknameColor: String?,
        val svipIcon: String?,
        val uid: String?,
        val vipLevel: String?,
        val vipStatus: String?,
        val vipType: String?) : Serializable {
}
