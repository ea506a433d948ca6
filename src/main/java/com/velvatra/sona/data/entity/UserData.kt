/*
 * Immutable user record with four nullable fields and no defaults; it does not implement
 * Serializable.
 */
package com.velvatra.sona.data.entity

data class UserData(
    val uid: String?,
    val accId: String?,
    val nickname: String?,
    val avatar: String?,
)
