/*
 * Holds follow counts and flags between users; var fields can be changed after creation.
 */
package com.bx.user.net.model

import java.io.Serializable

data class FollowRelationVO(
    var alias: String?,
    val fansCount: Long?,
    val followCount: Long?,
    val order: Boolean?,
    var isBlack: Boolean?,
    var follow: Int?,
    val isBlacked: Boolean?,
    var isStar: Boolean?,
) : Serializable
