/*
 * Serializable location hints; every field is nullable, so isOnline may be true, false or null.
 */
package com.bx.user.net.model

import java.io.Serializable

data class LocationVO(
    val locateCity: String?,
    val distanceHint: String?,
    val timeHint: String?,
    val isOnline: Boolean?
) : Serializable
