/*
 * Collects (Long, String, Throwable) snapshots under one lock and reports when the list reaches
 * fifty.
 */
package com.velvatra.mercury.library.tunnel.policy

/**
 * Exception 策略
 */
class ExceptionPolicy {


    val exceptions: ArrayList<Triple<Long, String, Throwable>>
        get() = synchronized(exceptionLock) { ArrayList(exceptionList) }
    private val exceptionList: ArrayList<Triple<Long, String, Throwable>> = arrayListOf()
    private val exceptionLock = Any()

    /**
     * 添加异常快照, 数量达到50个时返回true
     */
    fun addException(tripple: Triple<Long, String, Throwable>): Boolean {
        synchronized(exceptionLock) {
            exceptionList += tripple
            // True only on the add that makes the size exactly 50; the 51st and later adds return
            // false until cleared.
            return exceptionList.size == 50
        }
    }

    /**
     * 清除异常
     */
    fun clearExceptions() {
        synchronized(exceptionLock) {
            exceptionList.clear()
        }
    }

    companion object

}
