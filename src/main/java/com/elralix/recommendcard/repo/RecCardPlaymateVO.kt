package com.elralix.recommendcard.repo

import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so any subset may be set; fields must stay
 * Serializable.
 */
data class RecCardPlaymateVO(
    val hiText: String? = null,  //打招呼文案
    val avatar: String? = null, //头像
    val nickname: String? = null, //昵称
    val gender: Int? = null,  //性别
    val reason: String? = null,   //推荐理由
    val tag: String? = null,  //卡片物料标签
    val uid: String? = null,
    val scheme: String?= null,  //跳转链接
    val countDownSeconds: Int? = null,  //倒计时时间
    val titleIcon: String? = null,  //倒计时Icon
    val bgImg: String? = null,  //倒计时卡片背景图
    val title: String? = null,  //倒计时Title
) : Serializable
