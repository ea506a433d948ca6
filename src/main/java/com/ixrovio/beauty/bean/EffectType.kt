/*
 * Int codes, numbered 0 to 3, that pair shooting or live capture with Asian or non-Asian effects.
 */
package com.ixrovio.beauty.bean

@Retention(AnnotationRetention.RUNTIME)
annotation class EffectType{
    companion object {
        const val CAMERA_ASIA = 0 //拍摄亚洲
        const val LIVE_ASIA = 1 //直播亚洲
        const val CAMERA_NOT_ASIA = 2 //拍摄非亚洲
        const val LIVE_NOT_ASIA = 3 //直播非亚洲
    }
}
