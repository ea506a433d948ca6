package com.bx.repository.model

import java.io.Serializable

/**
 * des  钱包信息
 */
data class UserAccountInfo(
        var charmAmount: String = "0", //魅力值
        var diamondAmount: String = "0", //钻石
        var balanceAmount: String = "0", //余额
        var diamondVipLevel: String? = null, //钻石vip等级
        var diamondVipName: String? = null, //钻石vip名称
        var starAmount: String? = null, //星星数
        var starDiamondAmount: String? = null, //星钻数
        var monthTotalAccount: String = "0",
        var incomeAmount: String = "0"
) : Serializable
