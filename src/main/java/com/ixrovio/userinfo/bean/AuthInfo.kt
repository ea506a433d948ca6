package com.ixrovio.userinfo.bean

import java.io.Serializable

/**
 * The login's credentials: the access token that the API config sends, the masked mobile that the
 * account screens show, and the user it belongs to.
 */
data class AuthInfo(var token: String?, var mobile: String?, var uid: String?) : Serializable
