/*
 * Marks an Int type as an expiry code for cached files, and the constants give its allowed values.
 */
package com.bx.im.files

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class SurvivalTime {
    companion object {
        const val FOREVER = 0
        /**
         * 7天未使用就过期
         */
        const val SEVEN_DAYS = 1
        /**
         * 30天未使用就过期
         */
        const val MONTH = 2
        const val DAY = 3
    }
}
