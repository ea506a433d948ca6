/*
 * Base class for operations that are looked up by path and run through call or callAsync, keeping
 * the caller's context only through a TrunkWeakReference. Each bindContext call replaces that
 * reference and registers the new one with a queue shared by all trunks. Constructing a trunk
 * while ProviderFieldCache reports a providers field starts, unless one was started earlier, a
 * background thread that polls this queue and calls releaseTrunk on each TrunkWeakReference it
 * finds.
 */
package com.oblaria.core

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IProvider
import com.oblaria.core.internal.ProviderFieldCache
import com.oblaria.core.internal.TrunkWeakReference
import java.lang.ref.ReferenceQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.LockSupport
import kotlin.concurrent.thread

typealias Callback = (Result) -> Unit

/**
 *  具体的操作完成的承载体
 */
abstract class BusTrunk : IProvider, Callable {
    private var contextRef: TrunkWeakReference? = null

    /**
     * Null until bindContext has run, or once the weak reference has been cleared.
     */
    val context: Context?
        get() = contextRef?.get()

    // @formatter:off
    fun bindContext(context: Context?): BusTrunk {
        contextRef = TrunkWeakReference(context, this, recycleQueue)
        return this
    }

    override fun init(context: Context?) { }

    /**
     * 处理路由请求参数的扩展应用
     */
    fun applyExtras(params: Bundle?) { }
    // @formatter:on

    companion object {

        @Volatile
        private var recycleThreadStarted = false

        private val recycleQueue = ReferenceQueue<Context>()

        internal fun getRecycleQueue() = recycleQueue
    }

    init {
        if (!recycleThreadStarted && ProviderFieldCache.getProvidersField() != null) {
            // Releases trunks whose bound context has been collected.
            thread(start = true, name = "thread-trunk-recycle") {
                try {
                    while (true) {
                        val ref = getRecycleQueue().poll() as? TrunkWeakReference

                        if (ref != null) {
                            ref.releaseTrunk()
                        } else {
                            // When nothing is queued, park for up to five seconds before polling
                            // again instead of spinning.
                            LockSupport.parkNanos(TimeUnit.SECONDS.toNanos(5))
                        }
                    }
                } catch (e: Exception) {
                    Thread.currentThread().interrupt()
                }
            }

            // Set only after the thread is started, so later constructions skip starting another
            // one.
            recycleThreadStarted = true
        }
    }
}
