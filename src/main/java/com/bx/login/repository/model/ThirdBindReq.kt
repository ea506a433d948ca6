package com.bx.login.repository.model

import com.bx.login.repository.LoginApi
import java.io.Serializable

/**
 * 三方绑定
 */
data class ThirdBindReq(
    val token: String?,
    var unionType: String?,
    var unionKey: String?,
    var forceBind: Boolean? = false,
    val gyuid: String?,
    val ext: Map<String, Any?> = LoginApi.getExtraParams(),
    val unionInfoRequest:ThirdBindInfo? = null
) : Serializable
