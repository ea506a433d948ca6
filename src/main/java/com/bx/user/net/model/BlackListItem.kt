package com.bx.user.net.model

import java.io.Serializable

/** A user on one's black list. */
data class BlackListItem(
    var uid: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var gender: Int = 0,
    var age: Int = 0
) : Serializable
