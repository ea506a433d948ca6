/*
 * Serializable entry holding gameId, gameKey and an integer operation; ChangeImGameRequest holds a
 * list of these.
 */
package com.bx.im.repository.request

import java.io.Serializable

class IMGameRequest(val gameId: String,
                    val gameKey: String,
                    val operation: Int) : Serializable {
}
