package com.elralix.recommendcard.repo

import java.io.Serializable

/**
 * Every field is nullable, but uid has no default, so callers must pass it, even as null; new
 * fields must stay Serializable.
 */
data class RecCardLiveRoomVO(
    val roomName: String? = null,  //房间名
    val buttonText: String? = null, //按钮文案
    val hotNum: Int? = null,   //房间人气人数
    val hotIcon: String? = null,   //人气icon
    val audienceOnline: Int? = null,   //房间在线人数
    val liveMaster: String? = null, //房主名称
    val roomCover: String? = null, //房间封面
    val roomId: String? = null, //房间ID
    val tag: String? = null,  //卡片物料标签
    val scheme: String?= null,  //跳转链接
    val countDownSeconds: Int? = null,  //倒计时时间
    val titleIcon: String? = null,  //倒计时Icon
    val bgImg: String? = null,  //倒计时卡片背景图
    val title: String? = null,  //倒计时Title
    val uid: String?,
) : Serializable
