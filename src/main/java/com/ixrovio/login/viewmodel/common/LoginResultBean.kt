/*
 * Serializable login outcome; it starts unsuccessful, with errorCode -1 and an empty message.
 */
package com.ixrovio.login.viewmodel.common

import java.io.Serializable

class LoginResultBean<T>(var from: Int) : Serializable {
    var thirdTag: String? = null
    var isSuccess = false
    var errorCode = -1
    var errorMessage: String = ""
    var thirdType = "0"

    var result: T? = null
    var thirdToken: String? = null
}
