package com.bx.im.repository.model

import java.io.Serializable

/**
 * A member of a group, as the member list shows it.
 */
open class GroupUserInfo : Serializable {
    var uid: String? = null
    var avatar: String? = null
    var nickname: String? = null
}
