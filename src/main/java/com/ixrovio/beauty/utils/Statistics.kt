/*
 * Holds five mutable Int counters that start at zero. reset zeroes all of them, and toString lists
 * them in declaration order unless PatchDispatcher supplies the string.
 */
package com.ixrovio.beauty.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class Statistics(
    var download: Int = 0,
    var unzip: Int = 0,
    var md5: Int = 0,
    var copy: Int = 0,
    var init: Int = 0
) {

    init {
        AppMethodBeat.i(30086);
        AppMethodBeat.o(30086);
    }

    fun reset() {
        download = 0
        unzip = 0
        copy = 0
        md5 = 0
        init = 0
    }

    override fun toString(): String {
        // When dispatch reports isSupported, its result, cast to String, is returned instead of
        // the built text.
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 6449, 1)
        if (result.isSupported) return result.result as String
        AppMethodBeat.i(30089);
        val description = "Statistics(download=$download, unzip=$unzip, md5=$md5, copy=$copy, init=$init)"
        AppMethodBeat.o(30089);
        return description
    }
}
