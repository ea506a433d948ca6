/*
 * Reports whether a collection is null or has no elements, treating both cases alike; a supported
 * patch dispatch result replaces this check.
 */
package com.ixrovio.basemoments.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object EmptyUtil {

    fun isEmpty(collection: Collection<*>?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(collection),this,false,1912,0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(32577)
        val empty = collection?.isEmpty() ?: true
        AppMethodBeat.o(32577)
        return empty
    }
}
