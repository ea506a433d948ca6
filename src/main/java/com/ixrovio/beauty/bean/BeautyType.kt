/*
 * Lists the int codes for beauty categories: -1 for unknown, then 0 to 4 for beauty, filter, fine
 * reshaping, body and makeup.
 */
package com.ixrovio.beauty.bean

@Retention(AnnotationRetention.RUNTIME)
annotation class BeautyType{
    companion object {
        const val UNKNOWN = -1 //未知类型
        const val BEAUTY = 0 //美型
        const val BEAUTY_FILTER = 1 //滤镜
        const val BEAUTY_SHAPING = 2 //微整形
        const val BEAUTY_BODY = 3 //美体
        const val BEAUTY_MAKEUP = 4 //美妆
    }
}
