package com.bx.im.repository.request

import java.io.Serializable

/**
 * Serializable entry like IMGameRequest with an added groupId; ChangeImGroupGameRequest holds a
 * list of these.
 */
class ImGroupGameRequest(val groupId: String,
                         val gameId: String,
                         val gameKey: String,
                         val operation: Int) : Serializable {
}
