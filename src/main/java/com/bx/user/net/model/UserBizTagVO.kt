/*
 * Serializable data holder for a user business tag, all fields nullable.
 */
package com.bx.user.net.model

import java.io.Serializable

data class UserBizTagVO(
    val schemeUrl: String?,
    val memberShipNames: String?,
    val icon: String?,
) : Serializable
