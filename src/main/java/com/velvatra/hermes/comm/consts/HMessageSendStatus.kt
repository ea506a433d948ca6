/*
 * Holds a source-only marker annotation for send-status values, with no allowed-value list.
 */
package com.velvatra.hermes.comm.consts

/**
 * 消息发送状态的常量
 *
 */
object HMessageSendStatus {

    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class Status
}
