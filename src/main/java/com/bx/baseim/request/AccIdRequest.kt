package com.bx.baseim.request

import java.io.Serializable

/**
 * Asks the message API for the IM accounts (session ids) of these user ids.
 */
class AccIdRequest : Serializable {
    var uidList: List<String>? = null
}
