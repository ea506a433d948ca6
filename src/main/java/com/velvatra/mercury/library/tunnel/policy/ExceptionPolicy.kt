package com.velvatra.mercury.library.tunnel.policy

/**
 * Exception 策略
 */
class ExceptionPolicy {


    val exceptions: ArrayList<Triple<Long, String, Throwable>> = arrayListOf()
        get() = synchronized(exceptionLock) { field }
    private val exceptionLock = Any()

    /**
     * 添加异常快照, 数量达到50个时返回true
     */
    fun addException(tripple: Triple<Long, String, Throwable>): Boolean {
        synchronized(exceptionLock) {
            exceptions += tripple
            // True only on the add that makes the size exactly 50; later adds return false until
            // clearExceptions empties the list.
            return exceptions.size == 50
        }
    }

    /**
     * 清除异常
     */
    fun clearExceptions() {
        synchronized(exceptionLock) {
            exceptions.clear()
        }
    }

    companion object

}
