/*
 * Immutable serializable contributor record compared by value; its strings default to empty and
 * identity defaults to zero.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

data class SpecialContributor constructor(
    val uid: String? = "",
    val nickname: String? = "",
    val avatar: String? = "",
    val identity: Int = 0,
    val anchorUid: String? = "",
) : Serializable
