/*
 * Holds a source-only marker annotation for read-status values, with no allowed-value list.
 */
package com.velvatra.hermes.comm.consts

/**
 * 消息读取状态的常量
 *
 */
object HMessageReadStatus {

    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class Status
}
