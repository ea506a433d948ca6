package com.bx.im.repository.request

import java.io.Serializable

/**
 * A user's active status: the page that a tap on it opens.
 */
class ActiveStatus : Serializable {
    var scheme: String? = null
}
