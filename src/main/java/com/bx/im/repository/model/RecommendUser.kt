package com.bx.im.repository.model

import java.io.Serializable

/** A user the IM search suggests: avatar, name, the reason and the page a tap opens. */
class RecommendUser : Serializable {
    var uid: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var recReason: String? = null
    var scheme: String? = null
}
