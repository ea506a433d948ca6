/*
 * Serializable holder of three required strings: gameCardId, guid and uid.
 */
package com.bx.im.repository.request

import java.io.Serializable

class GameCardRequest (val gameCardId: String,
                       val guid: String,
                       val uid: String) : Serializable{
}
