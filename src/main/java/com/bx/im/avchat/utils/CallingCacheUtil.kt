/*
 * Keeps a process-wide map from a string key to CallingCacheInfo. clearCacheExcept always leaves
 * the map empty once it returns.
 */
package com.bx.im.avchat.utils

import com.bx.soraka.trace.core.AppMethodBeat

object CallingCacheUtil {

    private val callingCache = hashMapOf<String, CallingCacheInfo>()

    fun clearCacheExcept(connectedAccId: String) {
        AppMethodBeat.i(45647)
        (callingCache.filter { it.key != connectedAccId }).forEach {
            val callingCache = it.value
        }
        callingCache.clear()
        AppMethodBeat.o(45647)
    }
}
