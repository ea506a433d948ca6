package com.elralix.model.user.entity

import java.io.Serializable

/** A friend in the contact and share lists. */
open class UserFriendInfoVO : Serializable {
    var uid: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var accId: String? = null
}
