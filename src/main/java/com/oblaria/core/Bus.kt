package com.oblaria.core

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

object Bus {

    /**
     * Dispatching an operation to the specific trunk as per the given biz-path.
     *
     * @param bizPath path information with to request
     * @param params parameters when dispatch is called
     *
     * @return the result of dispatching
     */
    @JvmStatic
    fun dispatch(context: Context?,
                 bizPath: String?,
                 vararg params: Any): Any? {
        // A blank path, or a non-BusTrunk target outside debug builds, yields no trunk and a null
        // result.
        val trunk = findTrunk(bizPath)

        return trunk?.run {
            // Bound before the call so the trunk's context is set while it runs.
            bindContext(context)
            call(*params)
        }
    }

    /**
     * Dispatching an operation to the specific trunk as per the given biz-path in another thread.
     *
     * @param bizPath path information with to encapsulated operation.
     * @param callback a callback to recognize the dispatching result.
     * @param params parameters when dispatch is called.
     *
     */
    @JvmStatic
    fun dispatchAsync(context: Context?,
                      bizPath: String?,
                      callback: Callback?,
                      vararg params: Any) {
        val trunk = findTrunk(bizPath)
        // With no trunk found, nothing runs and the callback is never invoked.
        trunk?.run {
            bindContext(context)
            callAsync(callback, *params)
        }
    }

    /**
     * To find out the trunk as per the given biz-path.
     *
     * @param bizPath path information with to encapsulated operation.
     *
     * @return the trunk instance conform to the specific biz-path.
     */
    @JvmStatic
    fun findTrunk(bizPath: String?): BusTrunk? {
        // Debug builds reject a blank path, while release builds return null.
        if (ARouter.debuggable() && bizPath.isNullOrBlank()) {
            throw IllegalStateException("The given 'bizPath' can't be null.")
        }

        if (bizPath.isNullOrBlank()) return null

        val navigator = ARouter.getInstance()
                .build(bizPath)

        val trunk = navigator.navigation()

        if (ARouter.debuggable() && trunk !is BusTrunk) {
            throw IllegalStateException("The navigation object as the path '$bizPath' to be recognized is not a BusTrunk!")
        }

        // Route extras are applied before the trunk is handed out.
        return if (trunk is BusTrunk) trunk.apply { applyExtras(navigator.extras) } else null
    }
}
