/*
 * Contract for a backend that starts, stops, and delivers nullable TabDTO results to callbacks by
 * senceId.
 */
package com.velvatra.android.kael.manager

import com.velvatra.android.kael.model.TabDTO

interface IExecutor {
    fun observeTabs(senceId: String, callback: (TabDTO?) -> Unit)

    fun fetchTabs(senceId: String, callback: (TabDTO?) -> Unit)

    fun start()

    fun stop()

}
