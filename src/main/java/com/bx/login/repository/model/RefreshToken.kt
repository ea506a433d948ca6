package com.bx.login.repository.model

import java.io.Serializable

/**
 *  RefreshToken 响应数据
 */
data class RefreshToken(
    val accessToken: String?,
    val replace: Boolean = false
) : Serializable
