/*
 * Builds a report of pool remain entries, sorted from largest remain size down, and hands it to
 * the callback twice: once as one combined string under "poolRemain_array", then as a header plus
 * one call per entry under "poolRemain_item". When the dispatcher reports the call as supported,
 * nothing else runs, and a null callback produces no output.
 */
package com.velvatra.threadmonitor.poly

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.threadmonitor.data.ThreadInfoUtilImpl
import kotlin.math.max

object ThreadPoolRemainPoly {
    fun computePoolRemain(offset: Int?, polyCallback: ((String, String) -> Unit)?) {
        if (PatchDispatcher.dispatch(arrayOf(offset, polyCallback), this, false, 11620, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45012)

        if (polyCallback != null) {
            // A null offset or one below 1 becomes 1, so null gives 1, 0 gives 1 and 5 stays 5.
            val list = ThreadInfoUtilImpl.getPoolRemainList(max(offset ?: 0, 1))
            if (list.size > 1) {
                list.sortByDescending { it.getRemainSize() }
            }

            val arr = StringBuilder()
            // The header ends with the entry count, so three entries give a header ending in "3"
            // and a newline.
            arr.append("poolRemain_array-----------------------------------------------------------${list.size}\n")
            for (i in list.indices) {
                arr.append(list[i].string("poolRemain_array"))
                arr.append("\n")
            }

            polyCallback("poolRemain_array", arr.toString())
            // The per-item stream gets its own header and then follows the same sorted order as
            // the combined string.
            polyCallback("poolRemain_item", "poolRemain_item-----------------------------------------------------------${list.size}\n")
            for (i in list.indices) {
                polyCallback("poolRemain_item",  list[i].string("poolRemain_item"))
            }

            AppMethodBeat.o(45012)
            return
        }
        // This exit pairs with the entry call on the null-callback path.
        AppMethodBeat.o(45012)
    }
}
