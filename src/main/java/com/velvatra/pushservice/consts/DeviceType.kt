/*
 * Integer codes for the platform or push vendor a device registered with. RegIdType.toRegIdType
 * converts these codes, and the Type annotation limits annotated Int values to these six constants
 * when lint checks them.
 */
package com.velvatra.pushservice.consts

import androidx.annotation.IntDef

object DeviceType {
    /**
     * 苹果设备
     */
    const val iOS: Int = 1

    /**
     * 华为push
     */
    const val Huawei: Int = 2

    /**
     * 小米push
     */
    const val Xiaomi: Int = 3

    /**
     * Oppo push
     */
    const val Oppo: Int = 4

    /**
     * Vivo push
     */
    const val Vivo: Int = 5

    /**
     * 魅族push
     */
    const val Meizu: Int = 6

    @IntDef(iOS, Huawei, Xiaomi, Oppo, Meizu, Vivo)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
