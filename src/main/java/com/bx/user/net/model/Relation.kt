package com.bx.user.net.model

import java.io.Serializable

/**
 * 用户关系
 */
data class Relation(
    val followFromMe: Boolean,// 我是否关注对方, true表示关注; false表示未关注
    val followToMe: Boolean,// 是否关注我, true表示已关注; false表示未关注
    val imScheme: String//调整到与用户聊天的用户请求相应的scheme
) : Serializable
