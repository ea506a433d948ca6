package com.bx.basetimeline.repository.model

import java.io.Serializable

/**
 * 推荐达人卡片
 */
data class RecoGod(
    val uid: String?,                       // 用户id
    val nickName: String,                   // 用户昵称
    val gender: Int,                        // 用户性别
    val age: Int,                           // 年龄
    val avatar: String,                     // 用户头像
    val categoryDesc: String,               // 分类描述
    val fanCountDesc: String,               // 用户粉丝数描述
    val timelineCountDesc: String,          // 用户动态数描述
    val vipType: Int,                       // vip类型
    val coverPictureInfoList: List<CoverPictureInfo>?,  // 封面图片列表
    val recReason: String,                  // 推荐原因
    var followed: Boolean = false           // 是否关注
) :Serializable {
}
