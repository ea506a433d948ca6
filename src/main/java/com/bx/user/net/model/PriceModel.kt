package com.bx.user.net.model

import java.io.Serializable

/**
 * 价格相关的数据类。
 * 包含原价和现价的金额、颜色等信息。
 */
class PriceModel : Serializable {
    // originPrice => 原价
    val originPrice: Price? = null
    // realPrice => 现价
    val realPrice: Price? = null

    /**
     * 价格信息。
     */
    class Price : Serializable {
        // amount => 金额
        val amount: String? = null
        // amountColor => 金额颜色
        val amountColor: String? = null
        // unit => 单位
        val unit: String? = null
        // icon => 图标
        val icon: String? = null
    }
}
