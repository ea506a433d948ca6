/*
 * Keeps one shared counter that callers raise with increment() and read with getCount(). The
 * single object is created lazily on the first read of instance. When PatchDispatcher reports
 * support, its result is returned instead of the lazy value.
 */
package com.ixrovio.live.player.common

import com.velvatra.avenger.base.PatchDispatcher

class StateCountHelper {

    /**
     * Starts at 0, and this class has no way to reset it, so it only rises for the life of the
     * shared object.
     */
    private var count = 0

    companion object {

        /**
         * 持有单例对象
         */
        private val lazyInstance: Lazy<StateCountHelper> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                val patchExecutor = PatchDispatcher.dispatch(
                    arrayOf(), null, false, 6814, 0
                )
                if (patchExecutor.isSupported) {
                    return@lazy patchExecutor.result as StateCountHelper
                }

                return@lazy StateCountHelper()
            }

        /**
         * 单例对象
         */
        val instance: StateCountHelper
            get() = run {
                val patchExecutor = PatchDispatcher.dispatch(
                    arrayOf(), this, false, 6815, 0
                )
                if (patchExecutor.isSupported) {
                    return@run patchExecutor.result as StateCountHelper
                }

                lazyInstance.value
            }
    }

    fun increment() {
        count++
    }

    fun getCount() = count
}
