/*
 * Paged request for the balance history of one asset type, built on BxBaseRequest; pageSize
 * defaults to 10.
 */
package com.bx.basewallet.model

import com.bx.core.net.BxBaseRequest

import kotlin.annotation.AnnotationRetention

data class BalanceInfoRequest(@BalanceType val asset: String,
                              val date: String?,
                              val pageNum: Int,
                              val pageSize: Int = 10) : BxBaseRequest() {

    /**
     * Source-only marker with no runtime check; INCOME, STAR and CHARM list the expected asset
     * values.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class BalanceType

    companion object {
        const val INCOME = "INCOME"
        const val STAR = "STAR"
        const val CHARM = "CHARM" //魅力值
    }
}
