/*
 * Serializable share payload holding a web link, a mini-program link and an icon; every field is
 * nullable.
 */
package com.bx.user.net.model

import java.io.Serializable

data class UserDataShare(
    val title: String?,
    val desc: String?,
    val url: String?,
    val weappUrl:String?, //跳转小程序连接
    val weappTitle: String?, //跳转小程序标题
    val icon: String? //icon地址
):Serializable
