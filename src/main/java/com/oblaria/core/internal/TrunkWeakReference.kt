/*
 * Pairs a weakly held Context, optionally registered with a ReferenceQueue, with a strongly held
 * BusTrunk. releaseTrunk uses ProviderFieldCache to reach ARouter's static provider map, removes
 * the trunk's class from it, and then clears the trunk reference.
 */
package com.oblaria.core.internal

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.oblaria.core.BusTrunk
import com.bx.soraka.trace.core.AppMethodBeat

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/**
 * 弱引用持有Trunk的Context
 */
class TrunkWeakReference(
    view: Context?,
    var trunk: BusTrunk? = null,
    queue: ReferenceQueue<Context>? = null
) :
    WeakReference<Context>(view, queue) {

    /**
     * 释放引用的trunk
     */
    fun releaseTrunk() {
        AppMethodBeat.i(5329)
        if (trunk != null) {
            // An exception thrown before trunk = null leaves trunk set, so a later call repeats
            // the removal.
            try {
                val field = ProviderFieldCache.getProvidersField()
                @Suppress("UNCHECKED_CAST")
                (field?.get(null) as? MutableMap<Any, IProvider>)?.remove(trunk!!::class.java)
                trunk = null
            } catch (e: Exception) {
                // 忽略，不抛异常了
            }
            AppMethodBeat.o(5329)
            return
        }
        AppMethodBeat.o(5329)
    }
}
