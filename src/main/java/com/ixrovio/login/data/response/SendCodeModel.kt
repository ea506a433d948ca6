package com.ixrovio.login.data.response

import java.io.Serializable

/**
 * The answer to a verification code sent: the mobile in its encrypted form, and whether an
 * account already holds it.
 */
class SendCodeModel : Serializable {
    var mobileEnc: String? = null
    var exist: Boolean? = null
}
