package com.ixrovio.login.data.response

import java.io.Serializable

/**
 * A sign-in's answer: the session's access token (also the token an app login hands back), the
 * masked mobile, and whether the account still lacks its profile (a new account).
 */
class LoginResponseModel : Serializable {
    var accessToken: String? = null
    var token: String? = null
    var mobileHide: String? = null
    var userInfoAbsence: Boolean = false
}
