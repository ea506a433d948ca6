package com.ixrovio.login.data.response

import java.io.Serializable

/**
 * The answer to a verification code checked: the proof of the check (sent on as the code of the
 * sign-in) and the mobile in its encrypted form.
 */
class CodeSmsInfo : Serializable {
    var checkResult: String? = null
    var mobileEnc: String? = null
}
