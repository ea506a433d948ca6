/*
 * Serializable pair of an account id and a mutable session type.
 */
package com.bx.im.briralio

import java.io.Serializable

data class ShareObject(
    val accId: String?,
    var sessionType: Int?
) : Serializable
