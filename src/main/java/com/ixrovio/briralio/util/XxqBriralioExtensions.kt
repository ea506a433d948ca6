/*
 * Registers TimeBoxData in the shared classRegistry under the key "TimeBoxData" when this object
 * is first initialized.
 */
package com.ixrovio.briralio.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.TimeBoxData

object XxqBriralioExtensions {

    init {
        AppMethodBeat.i(36984)
        classRegistry["TimeBoxData"] = TimeBoxData::class.java
        AppMethodBeat.o(36984)
    }
}
