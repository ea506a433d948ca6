/*
 * Holds the string constants that the thread monitor uses as log tags, plus a line of dashes used
 * as a divider.
 */
package com.velvatra.threadmonitor

/**
 * @description 打印Log TAG
 */
object ThreadMonitorTag {
    const val THREAD_ITEM = "allThread_item"
    const val THREAD_ARRAY_KEY_ALL = "allThread_array_key_all"
    const val THREAD_ARRAY_KEY_CHILD = "allThread_array_key_child"
    const val THREAD_ARRAY_KEY_5 = "allThread_array_all_5"
    const val THREAD_ARRAY_TIME = "allThread_array_time"
    const val REMAIN_ITEM = "poolRemain_item"
    const val REMAIN_ARRAY = "poolRemain_array"

    const val DIVIDE = "-----------------------------------------------------------"
}
