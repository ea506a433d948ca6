/*
 * Serializable event that holds one mutable string named type.
 */
package com.bx.baseuser.event

import java.io.Serializable

data class UserQRCodeChangedEvent(
    var type: String
) : Serializable
