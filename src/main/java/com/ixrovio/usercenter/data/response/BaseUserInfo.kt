package com.ixrovio.usercenter.data.response

import java.io.Serializable

/**
 * The owner of a timeline recording.
 */
class BaseUserInfo : Serializable {
    var uid: String? = null
    var userName: String? = null
    var avatar: String? = null
}
