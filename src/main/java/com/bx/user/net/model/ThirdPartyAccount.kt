/*
 * Holds one third-party account's serializable profile and bind state, plus a mutable display flag
 * for its bottom line.
 */
package com.bx.user.net.model

import java.io.Serializable

/**
 * 第三方账号
 */
data class ThirdPartyAccount(
    val unionType: Int?,    // 1 - 微信; 2 - QQ
    val unionIcon: String?, // 三方的头像
    var unionName: String?, // 三方的昵称
    val userName: String?,  // 三方用户名.
    val bind: Boolean?, // 是否已绑定
) : Serializable {

    /**
     * Declared outside the constructor, so data-class equals, hashCode, toString and copy ignore
     * it, and copies reset it to true.
     */
    var showBottomLine: Boolean = true

    /**
     * Known values for unionType.
     */
    companion object {
        const val TYPE_WEIXIN = 1
        const val TYPE_QQ = 2
    }
}
