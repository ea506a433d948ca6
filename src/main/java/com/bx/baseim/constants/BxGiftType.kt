/*
 * Source-only annotation listing the integer gift categories; values run from 0 to 5 with no gaps.
 */
package com.bx.baseim.constants

@Retention(AnnotationRetention.SOURCE)
annotation class BxGiftType {
    companion object {
        const val COMMON_GIFT = 0
        const val SVIP_GIFT = 1
        const val SECRET_GIFT = 2
        const val INTIMACY_GIFT = 3
        const val PRESENT_SVIP_GIFT = 4
        const val BACKPACK_GIFT = 5
    }
}
