/*
 * A mutable, Serializable holder of the signed-in user's room profile, open for subclassing;
 * strings start as null, gender and level at 0, and both flags false.
 */
package com.ixrovio.baselive.user.model

import java.io.Serializable

/**
 * 当前登录用户在直播间里的资料
 */
open class LiveUserInfo : Serializable {
    var uid: String? = null
    var userId: String? = null
    var username: String? = null
    var avatar: String? = null
    var gender: Int = 0
    var universeNo: String? = null
    var avatarFrame: String? = null
    var isNewUser: Boolean = false
    var level: Int = 0
    var nameColor: String? = null
    var enterSpecial: String? = null
    var isNobleHiding: Boolean = false
    var nobleCenterScheme: String? = null
}
