package com.bx.user.net.model

import java.io.Serializable

/**
 * 推荐大咖相关的数据类。
 * 包含大咖用户信息及其属性。
 */
data class RecommendBiggie(
    val uid: String?,
    // nickname => 昵称
    val nickname: String?,
    // gender => 性别
    val gender: Int = 0,
    // age => 年龄
    val age: Int = 0,
    // avatar => 头像
    val avatar: String?,
    // audio => 语音
    val audio: String?,
    // audioTime => 语音时长
    val audioTime: Int = 0,
    // isOnline => 在线状态
    val isOnline: Int = 0,
    val reason: String?,
    val genderText: String?,
    val avatarScheme: String?,
    val genderScheme: String?
) : Serializable
