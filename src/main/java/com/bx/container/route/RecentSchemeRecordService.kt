/*
 * A route interceptor that adds each eligible postcard's string form to the recent-scheme history
 * and never blocks navigation.
 */
package com.bx.container.route

import com.alibaba.android.arouter.facade.Postcard
import com.bx.core.route.IPreInterceptor
import com.bx.soraka.trace.core.AppMethodBeat

class RecentSchemeRecordService : IPreInterceptor {
    override fun preIntercept(postcard: Postcard): Boolean {
        AppMethodBeat.i(27112)
        if (RecentSchemeRecordUtil.shouldRecord(postcard)) {
            val schemeInfo = postcard.toString()
            RecentSchemeRecordUtil.addRecord(schemeInfo)
        }
        AppMethodBeat.o(27112)
        // Always false, so recording never stops a route or skips later interceptors.
        return false
    }
}
