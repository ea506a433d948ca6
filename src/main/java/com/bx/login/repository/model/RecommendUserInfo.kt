package com.bx.login.repository.model

import java.io.Serializable

/**
 * 用户推荐信息
 */
data class RecommendUserInfo(
    var nickname: String,
    var avatarUri: String,
    var avatarUrl: String,
) : Serializable
