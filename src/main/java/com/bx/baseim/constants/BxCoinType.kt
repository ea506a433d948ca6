/*
 * Source-only annotation listing the integer coin kinds used by gift code.
 */
package com.bx.baseim.constants

@Retention(AnnotationRetention.SOURCE)
annotation class BxCoinType {
    companion object {
        const val BALANCE = 1 // 金币
        const val DIAMOND = 2
        const val LUCKY_COIN = 3
    }
}
