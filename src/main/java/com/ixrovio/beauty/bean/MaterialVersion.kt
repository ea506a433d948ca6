/*
 * Names the two material tiers as strings: basic for the base materials and pro for the advanced
 * ones.
 */
package com.ixrovio.beauty.bean

@Retention(AnnotationRetention.RUNTIME)
annotation class MaterialVersion{
    companion object {
        /**
         * 素材版本
         */
        const val BASIC = "basic" //基础素材
        const val PRO = "pro" //高级素材
    }
}
