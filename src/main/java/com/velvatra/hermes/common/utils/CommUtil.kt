/*
 * Provides a length check that treats null as empty, and a dispatcher that moves work off the main
 * thread onto HermesThread.
 */
package com.velvatra.hermes.common.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.isMainThread
import com.velvatra.hermes.common.thread.HermesThread

public object CommUtil {

    /**
     * 内容长度是否在限定范围内
     * @param ext 内容
     * @return true：在范围内；false：超出范围
     */
    public fun isWithinLengthLimit(ext: String?): Boolean {
        AppMethodBeat.i(21850);
        // The limit is exclusive: a 2047-character string passes, a 2048-character string fails,
        // and null passes as length 0.
        val withinLengthLimit = (ext?.length ?: 0) < 2048
        AppMethodBeat.o(21850);
        return withinLengthLimit
    }

    /**
     * 在主线程调用时将block切到内部线程执行，否则直接执行
     *
     * @param block 需要执行的block
     */
    public fun runOnHermesThread(block: () -> Unit) {
        AppMethodBeat.i(21851);
        // Off the main thread the block runs synchronously on the caller's thread, so the caller
        // waits until it finishes.
        if (isMainThread()) {
            HermesThread.post(block)
        } else {
            block()
        }
        AppMethodBeat.o(21851);
    }
}
