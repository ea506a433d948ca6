/*
 * Empty holder whose companion init only makes a paired trace call under id 34588.
 */
package com.kwai.koom.javaoom.monitor

import com.bx.soraka.trace.core.AppMethodBeat

class OOMHeapDumper {
    companion object {
        init {
            AppMethodBeat.i(34588);
            AppMethodBeat.o(34588);
        }
    }
}
