/*
 * Singleton that forwards start, stop, observe and fetch calls to one NativeExecutor, built on
 * first access from the environment service's context.
 */
package com.velvatra.android.kael.manager

import com.velvatra.android.kael.model.TabDTO
import com.velvatra.environment.EnvironmentService

object KaelTabConfigManager {
    private val TAG = KaelTabConfigManager::class.java.simpleName

    /**
     * While this is null, every forwarding call does nothing and callbacks never fire.
     */
    private var executor: IExecutor?

    init {
        executor = NativeExecutor(EnvironmentService.getInstance().context)
    }

    fun start() {
        executor?.start()
    }

    fun stop() {
        executor?.stop()
    }


    fun getTag() = TAG

    fun observeTabs(senceId: String, callback: (TabDTO?) -> Unit) {
        executor?.observeTabs(senceId, callback)
    }

    fun fetchTabs(senceId: String, callback: (TabDTO?) -> Unit) {
        executor?.fetchTabs(senceId, callback)
    }
}
