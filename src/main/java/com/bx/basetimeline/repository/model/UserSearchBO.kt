/*
 * User search result whose nullable fields default to empty strings or zero.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class UserSearchBO(
    val uid: String? = "",
    val showName: String? = "",
    val nickname: String? = "",
    val alias: String? = "",
    val showNo: Long? = 0,
    val avatar: String? = ""
) : Serializable
