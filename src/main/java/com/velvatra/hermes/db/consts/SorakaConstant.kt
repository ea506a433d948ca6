/*
 * Holds the reported event name and two copy-error reason strings in nested Event and Reason
 * singletons. These are plain vals, not compile-time constants.
 */
package com.velvatra.hermes.db.consts

/**
 * Soraka 官方属性定义
 */
class SorakaConstant {

    /**
     * 上报事件名称定义
     */
    object Event {

        val eventName = "MIGRATION_IMDB_TO_HERMES"

    }

    /**
     * 上报事件子定义
     */
    object Reason {

        val messageTabCopyError = "MESSAGE_TAB_COPY_ERR"

        val sessionTabCopyError = "SESSION_TAB_COPY_ERR"

    }

}
