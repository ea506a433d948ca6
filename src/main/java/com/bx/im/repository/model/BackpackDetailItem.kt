package com.bx.im.repository.model

import java.io.Serializable

/**
 * 背包类明细条目
 */
data class BackpackDetailItem(

        var giftId: String? = null,
        var giftName: String? = null,
        var remark: String? = null,
        var num: Int? = null,
        var giftImg: String? = null,
        var time: String? = null

) : Serializable
