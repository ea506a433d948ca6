package com.elralix.recommendcard.repo

import java.io.Serializable

/**
 * 房间信息
 */
data class RecCardGameRoomVO(
    /** 房间名称 */
    val roomName: String? = null,
    /** 按钮文字 */
    val buttonText: String? = null,
    /** 用户头像列表 */
    val audienceList: List<RecCardGameAudience>? = null,
    /** 当前在线人数 */
    val audienceOnline: Int? = null,
    /** 分类id */
    val catId: String? = null,
    /** 分类名称 */
    val catName: String? = null,
    /** 房间id */
    val roomId: String? = null,
    /** 分类图标 */
    val catIcon: String? = null,
    val master: RecCardGameMaster? = null,
    /** 跳转链接 */
    val scheme: String? = null,
    /** 倒计时秒数 */
    val countDownSeconds: Int? = null,
    /** 标题图标 */
    val titleIcon: String? = null,
    /** 背景图 */
    val bgImg: String? = null,
    /** 标题 */
    val title: String? = null
    ) : Serializable
