/*
 * Null-or-empty check for collections, used before the network listener fan-out; both null and an
 * empty collection count as empty.
 */
package com.ixrovio.lego.video

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object EmptyUtil {

    init {
        AppMethodBeat.i(43419)

        AppMethodBeat.o(43419)
    }

    fun isEmpty(collection: Collection<*>?): Boolean {
        // If the dispatcher reports the call as supported, its result is returned instead.
        val patchResult = PatchDispatcher.dispatch(arrayOf(collection), this, false, 7101, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(43414)

        val result = collection == null || collection.isEmpty()

        AppMethodBeat.o(43414)
        return result
    }

}
