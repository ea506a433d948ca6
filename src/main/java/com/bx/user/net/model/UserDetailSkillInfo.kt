package com.bx.user.net.model

import java.io.Serializable

/**
 * Holds one skill entry shown on a user's detail page, with every price kept as a String. Only
 * isOpenSvip has a default (false); isSellNewPrice must be passed. Java serialization also
 * requires SkillEsportsIcon to be Serializable.
 */
data class UserDetailSkillInfo(
        var catId: String?,
        var catName: String?,
        val catIcon: String?, // 技能图标
        var price: String?,
        var picUrl: String?, // 封面图
        var unitCount: String?,
        var certLevel: String?,
        var originalPrice: String?,
        var estimateScore: Double?,
        var officialTags: List<String>?,
        var hasDiscount: Boolean?,
        var orderCount: String?,
        var isOpenSvip: Boolean = false,
        var svipPrice: String?,
        var unit: String?, //下单数量单位
        var serveContent: String?,
        var recommendContent: String?, // 推荐理由
        var praiseRate: String?, //好评率
        var isSellNewPrice: Boolean,//展示新价格方案
        var esportsCertificate: String?,// 陪玩等级
        val currentPrice: String?, //当前价格
        val originPrice: String?, //原价
        val svipPriceNew: String?,
        val priceIcon: String?, //价格区icon
        val esportsCertificateNew: String?,
        val esportsIcon: SkillEsportsIcon?
) : Serializable {
    /**
     * Declared in the body, so the generated equals, hashCode, toString and componentN functions
     * ignore it, and copy() resets it to false. Java serialization still writes it.
     */
    var isLastItemPosition: Boolean = false // 是否是最后一项
}
