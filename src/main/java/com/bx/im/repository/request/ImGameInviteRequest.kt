/*
 * Serializable invite naming toUid, gameId and an optional, nullable battleMode, and it fills
 * fromUid itself.
 */
package com.bx.im.repository.request

import com.bx.repository.UserManager
import java.io.Serializable

class ImGameInviteRequest(
    val toUid: String,
    val gameId: String,
    val battleMode: String? = ""
) : Serializable {
    /**
     * The uid is read once, when the object is built, so later changes in UserManager never reach
     * an existing instance.
     */
    val fromUid: String = UserManager.getInstance().uid
}
