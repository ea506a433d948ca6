/*
 * Builds one instance of T lazily from the argument of the first getInstance call and returns that
 * same instance afterwards, ignoring later arguments. The volatile field gives a fast path without
 * locking, and the synchronized block re-checks it, so threads racing on first use create only one
 * instance.
 */
package com.ixrovio.live.liveroom.corecontainer.slide.widget

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 单例模式
 */
open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    init {
        AppMethodBeat.i(38659)
        AppMethodBeat.o(38659)
    }

    fun getInstance(arg: A): T {
        var result = PatchDispatcher.dispatch(arrayOf<Any?>(arg), this, false, 3715, 0)
        if (result.isSupported) return result.result as T
        AppMethodBeat.i(38658)
        val existing = instance
        if (existing != null) {
            AppMethodBeat.o(38658)
            return existing
        }

        try {
            return synchronized(this) {
                val existingUnderLock = instance
                if (existingUnderLock != null) {
                    existingUnderLock
                } else {
                    // If the creator throws, instance stays null and creator is kept, so the next
                    // call tries again.
                    val created = creator!!(arg)
                    instance = created
                    // Released once used; it is never needed again because instance is non-null
                    // from here on.
                    creator = null
                    created
                }
            }
        } finally {
            AppMethodBeat.o(38658)
        }
    }
}
