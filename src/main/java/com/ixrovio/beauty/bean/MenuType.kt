/*
 * Int codes 0 to 4 for menu entries: beauty, filter, all-round makeup, makeup and restore factory
 * settings.
 */
package com.ixrovio.beauty.bean

@Retention(AnnotationRetention.RUNTIME)
annotation class MenuType{
    companion object {
        const val BEAUTY = 0 //美型
        const val FILTER = 1 //滤镜
        const val MAKEUP = 2 //全能美妆
        const val PRO_BEAUTY = 3 //美妆
        const val BACK = 4 //恢复出厂
    }
}
