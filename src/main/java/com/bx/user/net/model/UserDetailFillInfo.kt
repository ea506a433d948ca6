/*
 * Serializable summary of profile-filling task progress, with nullable total and finished counts
 * and an optional list of task banners.
 */
package com.bx.user.net.model

import java.io.Serializable

data class UserDetailFillInfo(
    val title: String?, //主标题
    val subTitle: String?, //副标题
    val totalTaskCount: Int?, //总任务数
    val finishedTaskCount: Int?, //已完成个数
    val fillUserInfoTaskBannerList: List<FillUserInfoTaskBanner>? //任务列表
):Serializable
