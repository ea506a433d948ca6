package com.mivomex.common.util.fix

/**
 * @description:
 *  View 的内存泄漏监听接口
 */
interface MemLeakRecyclerListener {
    /** Drops what the view holds for its content (a row's labels). */
    fun recycle() {}

    /** Stops the view's pending work (image loads). */
    fun release() {}
}
