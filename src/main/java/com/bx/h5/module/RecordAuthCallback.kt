/*
 * Adapts a Boolean permission result into an Int callback: 1 when allowed, 0 otherwise.
 */
package com.bx.h5.module

class RecordAuthCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        notifyResult(p1)
    }

    /**
     * Must be assigned before invoke, since reading an unset lateinit property throws.
     */
    lateinit var callback: (Int) -> Unit

    fun notifyResult(allow:Boolean) {
        callback.invoke(if (allow) 1 else 0)
    }
}
