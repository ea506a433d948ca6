/*
 * Serializable result whose equality and copy use only sessionId, not position or scheme.
 */
package com.bx.im.ui

import java.io.Serializable

data class StatusNaviResult(val sessionId: String) : Serializable {

    var position = 0

    var scheme: String? = null

}
