/*
 * Wraps a list of IMGameRequest entries so they travel as one object.
 */
package com.bx.im.repository.request

import java.io.Serializable

class ChangeImGameRequest(val list: List<IMGameRequest>) : Serializable {
}
