package com.bx.user.net.model

import java.io.Serializable

/**
 * All fields but skillScore may be null; a non-null priceModel must be Serializable too, or
 * serializing fails.
 */
data class UserCatVO(
    val categoryId: Int?,//猫咪服务分类
    val title: String?,//标题
    val catName: String?,//猫分类名称
    val catIcon: String?,//猫Icon
    val catLevel: String?,//猫等级
    val gameTag: String?,//标签
    val price: String?,//价格
    val priceColor: String?,//颜色
    val unit: String?,//单位
    val scheme: String?,//卡片跳转
    val cardScheme: String?,//卡片跳转
    val btnName: String?,// 异步叫人按钮文案
    val btnColor: String?,// 异步叫人按钮色值
    val backGroundImg: String?,// 猫咪的背景图
    val priceModel: PriceModel?,//价格更新的model
    val skillScore: Float  //技能酒的分数
) : Serializable
