/*
 * Serializable user profile response; all six fields are non-null, including the nested relation.
 */
package com.bx.user.net.model

import java.io.Serializable

data class GetUserInfoResponse(
    // 用户头像
    val avatar: String,
    // 性别
    val gender: Int,
    // 用户昵称
    val nickname: String, val relation: Relation,
    val showNo: String,
    val uid: String
) : Serializable
