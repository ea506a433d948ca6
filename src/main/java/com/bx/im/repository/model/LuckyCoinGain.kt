package com.bx.im.repository.model

import java.io.Serializable

//幸运币入账模型
data class LuckyCoinGain(
    val title: String?, //标题
    val subTitle: String?, //副标题
    val imgUrl: String?, //图片
    val notice: String?, //公告
    val subNotice: String?, //副公告
    val headNumLimit: Int = 50,
    val amount: String?, //换算后幸运币数量
    val price: String? //充值账户数量
) : Serializable
