/*
 * Data class holding only toUid and gameId, with no fromUid or battleMode.
 */
package com.bx.im.repository.request

import java.io.Serializable

data class ImGameInviteRequestFromH5(val toUid: String, val gameId: String) : Serializable {

}
