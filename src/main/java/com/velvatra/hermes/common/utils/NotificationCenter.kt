/*
 * Hands out increasing integer ids through a counter whose getter returns the current value and
 * then increments it.
 */
package com.velvatra.hermes.common.utils

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 消息通知中心
 *
 */
object NotificationCenter {

    /**
     * 通知计数，每次读取后自增
     */
    var counter = 1
        /**
         * The init block reads the counter once, so the first read from outside returns 2.
         */
        private set
        get() = field++

    init {
        // 初始化时先取走一个计数
        counter
    }

    private val publisherList = ConcurrentHashMap<Int, WeakReference<NotificationDelegate>>()

    interface NotificationDelegate {

    }
}
