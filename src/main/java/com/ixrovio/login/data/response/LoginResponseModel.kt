package com.ixrovio.login.data.response

import java.io.Serializable

/**
 * A sign-in's answer: the session's access token (also the token an app login hands back), the
 * masked mobile, and whether the account still lacks its profile (a new account); a sign-in that
 * needs a code check names the mobile (country code, number, its encrypted form).
 */
class LoginResponseModel : Serializable {
    var accessToken: String? = null
    var token: String? = null
    var mobileHide: String? = null
    var userInfoAbsence: Boolean = false
    var nationCode: String? = null
    var mobile: String? = null
    var mobileEnc: String? = null
}
