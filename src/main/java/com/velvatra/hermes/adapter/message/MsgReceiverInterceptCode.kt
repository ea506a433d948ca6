/*
 * Defines the codes an interceptor returns as bit flags in the companion of a source-only
 * annotation that marks Int types. Each single flag uses its own bit, so flags combine with or.
 * NORMAL and the two combined constants are such unions. canQuickHandle hands a status and a code
 * to QuickHandleStatus.hasFlag.
 */
package com.velvatra.hermes.adapter.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.utils.QuickHandleStatus
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 消息接收拦截码
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class MsgReceiverInterceptCode {
    /**
     * With SOURCE retention the annotation leaves nothing at runtime; only these compile-time
     * constants matter.
     */
    companion object {
        /**
         * 仅缓存消息 存入本地 不会产生会话最近更新 不会有任何通知
         */
        const val MESSAGE_CACHE = 0x08

        /**
         * 仅仅删除消息 本地不进行缓存 直接抛弃 不会有任何通知
         */
        const val MESSAGE_DELETE = 0x40

        /**
         * 仅缓存消息 存入本地 会产生会话最近更新 只会有消息的通知
         */
        const val MESSAGE_NOTIFY = 0x20

        /**
         * 仅缓存会话 存入本地 只会产生会话相关通知
         */
        const val SESSION_NOTIFY = 0x10

        /**
         * 仅缓存会话 存入本地 （只存会话，不存消息，不产生通知）
         */
        const val SESSION_CACHE = 0x04

        /**
         * 既不存入消息 也不更新会话
         */
        const val DO_NOTHING = 0x02

        /**
         * 正常流程 存入消息 更新会话资料 产生消息和会话通知
         */
        const val NORMAL = 0x3C

        /**
         * Equals 0x08 or 0x40 = 0x48.
         */
        const val MESSAGE_CACHE_DELETE = MESSAGE_CACHE or MESSAGE_DELETE

        /**
         * Equals 0x20 or 0x40 or 0x08 = 0x68, the notify variant of MESSAGE_CACHE_DELETE.
         */
        const val MESSAGE_NOTIFY_DELETE = MESSAGE_NOTIFY or MESSAGE_DELETE or MESSAGE_CACHE

        /**
         * 判断是否能快速处理
         */
        fun canQuickHandle(status: Int, code: Int): Boolean {
            AppMethodBeat.i(34970)
            // Argument order matters: the status comes first and the code being tested second.
            val result = QuickHandleStatus.hasFlag(status, code)
            AppMethodBeat.o(34970)
            return result
        }

    }
}
