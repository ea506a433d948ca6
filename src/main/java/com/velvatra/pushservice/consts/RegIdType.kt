/*
 * Integer codes for the registration-id type of each push vendor, plus a conversion from
 * DeviceType codes. HMS_PASS is 1 shl 3, which equals 8.
 */
package com.velvatra.pushservice.consts

object RegIdType {
    /**
     * Google firebase
     */
    const val GCM = 1

    /**
     * 小米push
     */
    const val XIAOMI = 2

    /**
     * 华为push
     */
    const val HMS = 3

    /**
     * Oppo push
     */
    const val OPPO = 4

    /**
     * 魅族push
     */
    const val FLYME = 5

    /**
     * vivo push
     */
    const val VIVO = 6

    /**
     * jpush
     */
    @Deprecated("改成同一套重新定义的针对jpush")
    const val JPUSH = 7

    /**
     * 华为消息透传 hmsPass << 3
     */
    const val HMS_PASS = 1 shl 3

    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class Type

    // 设备类型转换为regId类型，未知类型返回1
    fun toRegIdType(deviceType: Int): Int {
        var regType: Int = 1
        // The mapping uses raw numbers. For example, device type 2 returns 4, device type 6
        // returns 8, and 0 matches no case, so it returns 1.
        when (deviceType) {
            1 -> regType = 7
            2 -> regType = 4
            3 -> regType = 3
            4 -> regType = 6
            5 -> regType = 5
            6 -> regType = 8
        }
        return regType
    }
}
