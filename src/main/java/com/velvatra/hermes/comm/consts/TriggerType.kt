/*
 * Restricts annotated Int values to 1 through 6 or -1, with no named constants.
 */
package com.velvatra.hermes.comm.consts

import androidx.annotation.IntDef

/**
 * 触发类型定义
 *
 */
object TriggerType {

    @IntDef(
        1, 2, 3, 4, 5, 6, -1
    )
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class Type
}
