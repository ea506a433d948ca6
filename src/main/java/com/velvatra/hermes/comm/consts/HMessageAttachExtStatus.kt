/*
 * Restricts annotated Int values to 0, 1 or 2, listed directly without named constants.
 */
package com.velvatra.hermes.comm.consts

import androidx.annotation.IntDef

/**
 * 消息附件扩展状态的常量
 *
 */
object HMessageAttachExtStatus {

    @IntDef(
        0, 1, 2
    )
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class Status
}
