package com.velvatra.amap.network.model

import java.io.Serializable

/**
 * 返回参数分类明细中的地址元素
 *
 */
data class AddressInfo(
        var country: String?,

        var province: String?,

        var city: String?,

        var district: String?,

        // 去掉单位
        var simpleCity: String?

) : Serializable
