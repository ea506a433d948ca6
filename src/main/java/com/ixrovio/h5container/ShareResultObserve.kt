/*
 * A process-wide registry of share listeners. notifyShareResult turns the numeric share type into
 * a platform name and passes the result to every registered listener. A HashSet holds them, so
 * adding the same listener twice registers it once, and the set is not synchronized.
 */
package com.ixrovio.h5container

import java.util.HashSet

/**
 * APP内置H5分享结果观察者
 * 用于统一监听管理
 */
object ShareResultObserve {
    private val listeners = HashSet<ShareObserveListener>()

    fun addListener(shareObserveListener: ShareObserveListener) {
        listeners.add(shareObserveListener)
    }

    fun removeListener(shareObserveListener: ShareObserveListener) {
        listeners.remove(shareObserveListener)
    }

    /**
     * 通知分享的结果
     */
    fun notifyShareResult(isSuccess: Boolean, type: Int) {
        val platformName = getPlatformName(type)
        listeners.forEach { it.onShareResult(isSuccess, platformName) }

    }

    /**
     * For example, type 3 gives "qqFriends". Any type outside 1 to 4 yields an empty name.
     */
    private fun getPlatformName(type: Int) = when (type) {
        1 -> "wechatFriends"
        2 -> "wechatMoment"
        3 -> "qqFriends"
        4 -> "qqZone"
        else -> ""
    }

}
