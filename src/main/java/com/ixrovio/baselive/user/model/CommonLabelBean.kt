/*
 * Holds what a user's label shows: a medal tracking code, fan club name and level, identity level
 * and name, a custom icon, and a link opened on tap.
 */
package com.ixrovio.baselive.user.model

import java.io.Serializable

/**
 * Fields are nullable; the numeric ones default to 0, two strings default to empty, and the rest
 * to null.
 */
data class CommonLabelBean(
    // 勋章埋点信息
    var medalCode: String? = null,

    // 粉丝团
    var fansClubName: String? = null,

    // 粉丝团等级
    var fansLevel: Int? = 0,

    // 自定义的等级标签链接
    var url: String? = null,

    // 用户身份等级value
    var nobleLevel: Int? = 0,

    // 用户身份等级name
    var nobleName: String? = "",

    // 等级标签用户自定义资源标签信息
    var extraIcon: String? = "",

    // 需要在进房的时候播放酷炫进场的个人魅力等级数值
    var hotDegree: Int? = 0,

    // 点击标签打开的链接
    var scheme: String? = null
) : Serializable
